package app.di2;

import app.di.AppComponent2;
import app.di.BaseApplication;

/**
 * Creates the application-wide component once, on the first d() call. Every later call returns the
 * same instance.
 */
public final class SingletonComponentManager implements O5.b_2<Object> {

    public final Object lock = new Object();

    public final BaseApplication.ComponentSupplier builder;

    public volatile AppComponent2 component;

    public SingletonComponentManager(BaseApplication.ComponentSupplier builder) {
        this.builder = builder;
    }

    @Override
    public final Object d() {
        if (this.component == null) {
            Object obj = this.lock;
            // The lock plus the volatile field ensure concurrent first calls construct only one
            // AppComponent2.
            synchronized (obj) {
                if (this.component == null) {
                    BaseApplication.ComponentSupplier supplier = this.builder;
                    M5.a_2 contextModule = new M5.a_2(supplier.this$0);
                    this.component = new AppComponent2(contextModule);
                }
            }
        }
        return this.component;
    }
}
