package app.di2;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di.AppComponent;
import app.di.ValueHolder;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The activity's retained component: built once per activity through ViewModelFactory and kept in
 * a view model, so it outlives configuration changes and is cleared with the activity's view
 * model store.
 */
public final class ComponentFactory implements GeneratedComponentManager<Object> {

    public final Object lock = new Object();

    public final ComponentActivity activity;

    public volatile AppComponent component;

    public ComponentFactory(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = getViewModel().component;
                }
            }
        }
        return this.component;
    }

    public final ComponentViewModel getViewModel() {
        return new ViewModelProvider(this.activity, new ViewModelFactory(this.activity)).get(ComponentViewModel.class);
    }

    public final EpgRowAdapter getSavedStateHandleHolder() {
        return getViewModel().savedStateHandleHolder;
    }

    /** Hands out what builds a retained component: the singleton component. */
    public interface EntryPoint {
        ValueHolder retainedComponentBuilder();
    }

    /** Keeps the retained component and the creation extras it was built with. */
    public static final class ComponentViewModel extends ViewModel {
        public final AppComponent component;
        public final EpgRowAdapter savedStateHandleHolder;

        public ComponentViewModel(AppComponent component, EpgRowAdapter savedStateHandleHolder) {
            this.component = component;
            this.savedStateHandleHolder = savedStateHandleHolder;
        }

        @Override
        protected void onCleared() {
            super.onCleared();
            ((RetainedLifecycleImpl) EntryPoints.get(this.component,
                    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint.class)
                    .getActivityRetainedLifecycle()).dispatchOnCleared();
        }
    }
}
