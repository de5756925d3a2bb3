package app.di;

import android.app.Application;

import com.welbera.androidiptv.app.IPTVApplication;

import app.di2.SingletonComponentManager;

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
    public boolean initialized = false;

    @Override
    public void onCreate() {
        // Guards against injecting twice if onCreate runs again.
        if (!initialized) {
            initialized = true;
            ((ApplicationInjector) generatedComponent()).inject((IPTVApplication) this);
        }

        super.onCreate();
    }
}
