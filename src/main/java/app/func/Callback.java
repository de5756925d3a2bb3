/*
 * Callback taking one P1 argument and returning R, as a kotlin.Function.
 */
package app.func;

public interface Callback<P1, R>
extends kotlin.Function<R> {
    public R invoke(P1 p1);
}
