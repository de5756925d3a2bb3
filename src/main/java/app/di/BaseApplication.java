/*
 * Base Android application that owns the top-level component. The holder builds the component from
 * a supplier that wraps this application in an AppModule, and onCreate injects the application
 * from it before the framework's own onCreate runs.
 */
package app.di;

import android.app.Application;

import com.welbera.androidiptv.app.IPTVApplication;

import app.di2.SingletonComponentManager;
import app.module.AppModule;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Components are created lazily through componentHolder on first generatedComponent().
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager {
    public final SingletonComponentManager componentHolder = new SingletonComponentManager(new ComponentSupplier() {});
    @Override
    public final Object generatedComponent() {
        return componentHolder.generatedComponent();
    }
    /**
     * Guards onCreate so injection happens at most once per instance, even if onCreate runs again.
     */
    public boolean initialized = false;

    /** Builds the singleton component over this application. */
    public class ComponentSupplier {
        public Object get() {
            return new AppComponent2(new AppModule(BaseApplication.this));
        }
    }

    @Override
    public void onCreate() {
        // The component must implement ApplicationInjector and this instance must be an
        // IPTVApplication, or the casts throw ClassCastException.
        if (!initialized) {
            initialized = true;
            ((ApplicationInjector) generatedComponent()).inject((IPTVApplication) this);
        }

        super.onCreate();
    }
}
