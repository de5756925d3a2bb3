package app.func;

/**
 * Six argument types and result R; adds no method to kotlin.Function.
 */
public interface Function6<P1, P2, P3, P4, P5, P6, R>
extends kotlin.Function<R> {
}
