/*
 * Uses double-checked locking around the supplier. The first call to builder.get() happens inside
 * the lock, and its result is cast to AppComponent2.
 */
package app.di2;

import app.di.AppComponent2;
import app.di.BaseApplication;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Creates the application-wide component once, on the first generatedComponent() call. Every
 * later call returns the same instance.
 */
public final class SingletonComponentManager implements GeneratedComponentManager<Object> {

    public final Object lock = new Object();

    public final BaseApplication.ComponentSupplier builder;

    /**
     * Volatile so the unlocked first check sees either null or a fully built component.
     */
    public volatile AppComponent2 component;

    public SingletonComponentManager(BaseApplication.ComponentSupplier builder) {
        this.builder = builder;
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            Object obj = this.lock;
            synchronized (obj) {
                if (this.component == null) {
                    BaseApplication.ComponentSupplier supplier = this.builder;
                    this.component = (AppComponent2) supplier.get();
                }
            }
        }
        return this.component;
    }
}
