package app.di;

/**
 * Activity-level component contract; methods come from the listed interfaces.
 */
public abstract class ActivityComponent implements M3.i_2, j5.d_2, K5.a_2.a_3, L5.e_2.a_2, O5.a_2 {
}
