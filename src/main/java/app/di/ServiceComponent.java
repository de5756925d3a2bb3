package app.di;

/**
 * Service-level component contract; it also injects the application.
 */
public abstract class ServiceComponent implements ApplicationInjector, h5.b_2, I5.a_2.a_3, L5.c_2.a_2, O5.a_2 {
}
