package app.di2;

import d.h_2;

import l0.k0_2;
import l0.o0_2;
import l0.p0_2;

import app.di.AppComponent;
import app.di.AppComponent2;
import app.di.ValueHolder;

public final class ViewModelFactory implements p0_2 {
    public final h_2 activity;

    public ViewModelFactory(h_2 activity) {
        this.activity = activity;
    }

    @Override
    public final k0_2 a(Class cls) {
        // Only the Class-plus-extras overload is supported; this one always throws.
        throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
    }

    @Override
    public final k0_2 b(I6.c_2 modelClass, m0.c_2 extras) {
        return o0_2.a(this, modelClass, extras);
    }

    @Override
    public final k0_2 c(Class cls, m0.c_2 extras) {
        // Each call stores the extras in a new holder and builds a new AppComponent from the
        // retained builder's value, so no component is shared between view models.
        EpgRowAdapter holder = new EpgRowAdapter();
        holder.value = extras;
        ValueHolder valueHolder = ((ComponentFactory.EntryPoint) G5.a_2.g(D6.a_2.o(this.activity.getApplicationContext()), ComponentFactory.EntryPoint.class)).retainedComponentBuilder();
        // Throws NullPointerException if no retained builder was returned.
        valueHolder.getClass();
        AppComponent appComponent = new AppComponent((AppComponent2) valueHolder.value);
        return new ComponentFactory.ComponentViewModel(appComponent, holder);
    }
}
