/*
 * Empty generic class whose T is a type marker only, with no state.
 */
package types.refiner;

public final class TypeKey<T> {
}
