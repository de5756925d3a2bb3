/*
 * Function taking no arguments and returning R through invoke.
 */
package app.func;

public interface Function0<R>
extends kotlin.Function<R> {
    public R invoke();
}
