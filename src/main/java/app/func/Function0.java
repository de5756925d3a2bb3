package app.func;

/**
 * Function taking no arguments and returning R; ComponentProvider implements it.
 */
public interface Function0<R>
extends n6.e_2<R> {
    public R invoke();
}
