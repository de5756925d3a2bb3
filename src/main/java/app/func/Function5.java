package app.func;

/**
 * Five argument types and result R; adds no method to kotlin.Function.
 */
public interface Function5<P1, P2, P3, P4, P5, R>
extends kotlin.Function<R> {
}
