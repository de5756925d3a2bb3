/*
 * Abstract activity component type that joins the start and main activity injectors with Hilt's
 * activity entry points; ActivityModule implements it.
 */
package app.di;

import app.di2.ComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponent implements StartActivityInjector, MainActivityInjector, DefaultViewModelFactories.ActivityEntryPoint,
        ComponentManager.FragmentComponentEntryPoint, GeneratedComponent {
}
