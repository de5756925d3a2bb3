package app.di;

/**
 * Produces helpers and values bound to the application component.
 */
public final class AppComponent extends FragmentComponent {
  public final AppComponent2 appComponent;
  public final AppComponent self = this;
  /**
   * Wrapped provider; each get of InstanceProvider builds a fresh K5.e_2.
   */
  public final P5.c_2<H5.a_2> provider = P5.a_2.a(new InstanceProvider<>());

  public AppComponent(AppComponent2 appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public EditTextHelper b() {
    return new EditTextHelper(appComponent, self);
  }

  @Override
  public H5.a_2 a() {
    return provider.get();
  }

  public static final class InstanceProvider<T> implements P5.c_2<T> {
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Unchecked cast; callers must request a type that K5.e_2 satisfies.
      return (T) new K5.e_2();
    }
  }
}
