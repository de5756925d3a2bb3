/*
 * Produces a value of type T on each call to get, taking no input.
 */
package v3;

public interface Supplier<T> {

    T get();
}
