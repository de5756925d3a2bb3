package app.di;

/**
 * View-model component contract from the listed interfaces.
 */
public abstract class ViewModelComponent implements K5.b_2.b_3, O5.a_2 {
}
