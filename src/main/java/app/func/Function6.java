package app.func;

/**
 * Six argument types and result R; adds no method to n6.e_2.
 */
public interface Function6<P1, P2, P3, P4, P5, P6, R>
extends n6.e_2<R> {
}
