package app.func;

/**
 * Nine argument types and result R; adds no method to kotlin.Function.
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R>
extends kotlin.Function<R> {
}
