/*
 * Single-method test on a value, combined by AndPredicate and implemented by CharPredicate.
 */
package v3;

public interface Predicate<T> {

    boolean apply(T t);
}
