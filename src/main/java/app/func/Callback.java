package app.func;

/**
 * Function of one argument, mapping P1 to R.
 */
public interface Callback<P1, R>
extends n6.e_2<R> {
    public R invoke(P1 p1);
}
