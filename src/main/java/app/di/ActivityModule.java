/*
 * Concrete activity component. It fills the injected fields of the start and main activities from
 * providers held by the singleton component, creates fragment component builders, and builds the
 * input for the view-model factory. Both constructor arguments are passed by reference into every
 * builder and holder it creates, so every level reads the same providers.
 */
package app.di;

import com.welbera.androidiptv.app.main.MainActivity;
import com.welbera.androidiptv.start.StartActivity;

import androidx.lifecycle.SavedStateHandle;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

public final class ActivityModule extends ActivityComponent {
  public final AppComponent2 appComponent;
  public final AppComponent component;
  /**
   * Alias for this, handed to FragmentComponentBuilder so fragment components can reach this
   * activity component.
   */
  public final ActivityModule self = this;

  public ActivityModule(AppComponent2 appComponent, AppComponent component) {
    this.appComponent = appComponent;
    this.component = component;
  }

  @Override
  public void injectStartActivity(StartActivity startActivity) {
    startActivity.preferences = appComponent.preferences.get();
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    // Each field is filled from a provider at the moment of injection; preferences, push service
    // and VPN connector come from separate providers.
    mainActivity.preferences = appComponent.preferences.get();
    mainActivity.pushNotificationService = appComponent.pushNotificationService.get();
    mainActivity.vpnConnector = appComponent.vpnConnector.get();
  }

  @Override
  public FragmentComponentBuilder activityComponentProvider() {
    return new FragmentComponentBuilder(appComponent, component, self);
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // This is rebuilt on every call. A throwaway view-model component with an empty
    // SavedStateHandle is created only to read its map keys, and each key is stored with the value
    // true. The expected size is a capacity hint, not a limit.
    ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(46);
    // The keys are the class names of the view-model component's map.
    for (String key : new AppComponentImpl(appComponent, component, new SavedStateHandle()).getHiltViewModelMap().keySet()) {
      builder.put(key, true);
    }
    ImmutableMap<String, Boolean> keys = builder.build();

    // Only the key set reaches the factory; the map values are never read.
    ImmutableSet<String> factory = keys.keySet();
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(factory, new ComponentHolder(appComponent, component));
  }

  public static final class Flags {
    public static final int defaultValue = 0;
  }
}
