/*
 * Function whose invoke takes a P1 and a P2 and returns R.
 */
package app.func;

public interface Function2<P1, P2, R>
extends kotlin.Function<R> {
    public R invoke(P1 p1, P2 p2);
}
