/*
 * Activity-retained component: it keeps one retained lifecycle for as long as it lives, and it
 * creates builders that carry both itself and the singleton component downward.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class AppComponent extends FragmentComponent {
  public final AppComponent2 appComponent;
  public final AppComponent self = this;
  /**
   * Wrapped provider; each get of InstanceProvider builds a fresh RetainedLifecycleImpl.
   */
  public final Provider<ActivityRetainedLifecycle> provider = DoubleCheck.provider(new InstanceProvider<>());

  public AppComponent(AppComponent2 appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public EditTextHelper componentBuilder() {
    // The helper built here is the kind 0 EditTextHelper, with the singleton component in first
    // and this component in second.
    return new EditTextHelper(appComponent, self);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    // DoubleCheck memoizes, so the first call creates the RetainedLifecycleImpl and later calls
    // return that same instance.
    return provider.get();
  }

  public static final class InstanceProvider<T> implements Provider<T> {
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Unchecked cast; callers must request a type that RetainedLifecycleImpl satisfies.
      return (T) new RetainedLifecycleImpl();
    }
  }
}
