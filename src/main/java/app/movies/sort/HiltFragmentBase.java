/*
 * Gives a content fragment Hilt injection: the first attach wraps the fragment's base context in a
 * ComponentContextWrapper and injects the fragment through a lazily built component. The component
 * comes from a ComponentManager that is created once under a lock. getContext returns the same
 * wrapper, and every inflater this fragment hands out uses it as its base. Both onAttach overloads
 * share the injected flag, so injection happens at most once per instance.
 */
package app.movies.sort;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.GeneratedComponentManager;
import app.di2.ComponentManager;
import app.di2.ComponentContextWrapper;

import app.details.MovieEventType;

import app.update.ContentFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.welbera.androidiptv.main.movies.MoviesFragment;

import org.jetbrains.annotations.NotNull;

public abstract class HiltFragmentBase extends ContentFragment implements GeneratedComponentManager {

    public ComponentContextWrapper componentContext;
    public boolean contextInjected;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Shared by both onAttach overloads so injectMoviesFragment runs only once, even when both
     * run.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        boolean contextMatches = true;
        // Sets the flag the fragment manager checks after onAttach.
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentContext;
        // A wrapper left from an earlier attach must unwrap to this same activity, because the
        // wrapper is never rebuilt; otherwise checkState throws.
        if (componentContextWrapper != null && ComponentManager.unwrapContext(componentContextWrapper) != activity) {
            contextMatches = false;
        }
        Preconditions.checkState(contextMatches, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((MoviesInjector) generatedComponent()).injectMoviesFragment((MoviesFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((MoviesInjector) generatedComponent()).injectMoviesFragment((MoviesFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this fragment get the component wrapper as their context.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Rechecked inside the lock so that threads racing past the first check create
                // only one manager; volatile makes the new manager visible to the others.
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @NotNull
    public MovieEventType getDetailsViewModel() {
        return (MovieEventType) getContentViewModel();
    }

    @Override
    public final Context getContext() {
        // Before attach, both values are unset and null is returned; once contextInjected is true,
        // the wrapper is returned even when the base context is gone.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
