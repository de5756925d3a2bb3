/*
 * Maps a value of type F to a value of type T through apply.
 */
package v3;

public interface Transform<F, T> {

    T apply(F f);
}
