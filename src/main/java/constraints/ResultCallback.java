/*
 * Single-method consumer that receives one result value of type T.
 */
package constraints;

public interface ResultCallback<T> {
    void accept(T t);
}
