package app.func;

/**
 * Seven argument types and result R; adds no method to kotlin.Function.
 */
public interface Function7<P1, P2, P3, P4, P5, P6, P7, R>
extends kotlin.Function<R> {
}
