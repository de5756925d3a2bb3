/*
 * Builds the retained-component view model for an activity. Only create(Class, CreationExtras)
 * produces a value. create(Class) always throws, and the KClass overload converts its argument to
 * a Java class and forwards. Each call wraps the extras in a new EpgRowAdapter and builds a new
 * AppComponent from the application's retained component builder.
 */
package app.di2;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.di.AppComponent;
import app.di.AppComponent2;
import app.di.ValueHolder;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.Contexts;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final ComponentActivity activity;

    public ViewModelFactory(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final ViewModel create(Class cls) {
        throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
    }

    // ViewModelProvider.Factory of lifecycle 2.6 has no KClass overload, so this is not an override.
    public final ViewModel create(KClass modelClass, CreationExtras extras) {
        return create(JvmClassMappingKt.getJavaClass(modelClass), extras);
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras extras) {
        // A new holder is made for each call, so each view model keeps the extras it was created
        // with.
        EpgRowAdapter holder = new EpgRowAdapter();
        holder.value = extras;
        // The lookup goes through the application, reached from the activity's application
        // context, not through the activity itself.
        ValueHolder valueHolder = ((ComponentFactory.EntryPoint) EntryPoints.get(Contexts.getApplication(this.activity.getApplicationContext()), ComponentFactory.EntryPoint.class)).retainedComponentBuilder();
        valueHolder.getClass();
        // The builder's value must be an AppComponent2, or the cast throws ClassCastException.
        AppComponent appComponent = new AppComponent((AppComponent2) valueHolder.value);
        return new ComponentFactory.ComponentViewModel(appComponent, holder);
    }
}
