/*
 * Adds Hilt injection to a content fragment. On attach it lazily builds a component, wraps the
 * host context, and injects the fragment through SettingsCallback, so getContext and layout
 * inflaters route through the fragment's component. componentManager is created once under a lock
 * and componentContext once per instance. injectedOnce makes injection run a single time even when
 * both onAttach overloads are called. The injection cast requires the concrete subclass to be a
 * SettingsFragment.
 */
package app.callbacks2;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.GeneratedComponentManager;
import app.di2.ComponentManager;
import app.di2.ComponentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.details.MovieEventType;
import app.update.ContentFragment;

import com.welbera.androidiptv.main.settings.SettingsFragment;

import org.jetbrains.annotations.NotNull;

public abstract class HiltFragment extends ContentFragment implements GeneratedComponentManager {
    /**
     * Built lazily by initComponentContext from the base context; it stays null until the first
     * attach or getContext call.
     */
    public ComponentContextWrapper componentContext;
    public final Object componentLock = new Object();
    /**
     * Volatile, so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile ComponentManager componentManager;
    /**
     * Holds the FragmentGetContextFix flag read in initComponentContext. While it is false and no
     * base context exists, getContext returns null.
     */
    public boolean injected;
    public boolean injectedOnce = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentContext;
        // Re-attaching is allowed only to the same activity the existing wrapper was built on. A
        // different activity fails the state check, because the wrapper would still hold the old
        // context.
        Preconditions.checkState(componentContextWrapper == null || ComponentManager.unwrapContext(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injectedOnce) {
            this.injectedOnce = true;
            ((SettingsCallback) generatedComponent()).inject((SettingsFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!this.injectedOnce) {
            this.injectedOnce = true;
            ((SettingsCallback) generatedComponent()).inject((SettingsFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models needing Hilt injection can be created for
        // this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @NotNull
    public MovieEventType getDetailsViewModel() {
        return (MovieEventType) getContentViewModel();
    }

    @Override
    public final Context getContext() {
        // With no base context, null is returned unless the flag read in initComponentContext was
        // true. In that case the wrapper is created if needed and returned.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
