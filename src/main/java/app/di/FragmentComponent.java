package app.di;

/**
 * Fragment-level component contract built from the listed interfaces.
 */
public abstract class FragmentComponent implements L5.a_2.a_3, L5.c_2.c_3, O5.a_2 {
}
