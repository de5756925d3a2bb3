/*
 * Builder for view-model components: callers set a SavedStateHandle, then build creates a new
 * AppComponentImpl that shares the two components given at construction.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

public final class ComponentHolder implements ViewModelComponentBuilder {
    public final AppComponent2 appComponent;
    public final AppComponent component;

    /**
     * Stays null until savedStateHandle is called.
     */
    public SavedStateHandle savedStateHandle;

    public ComponentHolder(AppComponent2 appComponent, AppComponent component) {
        this.appComponent = appComponent;
        this.component = component;
    }

    @Override
    public ComponentHolder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public ComponentHolder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        // The lifecycle argument is accepted only to satisfy the builder interface and is
        // discarded.
        return this;
    }

    /** The view-model component of one view model, over its saved state. */
    @Override
    public AppComponentImpl build() {
        // checkBuilderRequirement throws IllegalStateException when no handle was set, so
        // savedStateHandle must be called before build.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new AppComponentImpl(appComponent, component, savedStateHandle);
    }
}
