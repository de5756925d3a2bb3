package app.func;

/**
 * Eight argument types and result R; adds no method to n6.e_2.
 */
public interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R>
extends n6.e_2<R> {
}
