/*
 * Gives navigation fragments a dependency component and a wrapped context. On attach it builds a
 * ComponentContextWrapper around the host context once, then injects once through a lazily built
 * component. getContext and the layout inflater both hand out that wrapper. Injection casts the
 * fragment to SeasonsNavigationFragment, so any other subclass fails with a ClassCastException
 * when it attaches.
 */
package app.hilt.fragment;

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

import navigation.NavigationFragment;

/**
 * Base class for hilt-compatible fragments.
 */
public abstract class HiltFragmentBase extends NavigationFragment
        implements GeneratedComponentManager<Object> {
    /**
     * Built once by ensureContext and kept for the fragment's life; the attach check compares
     * against it.
     */
    public ComponentContextWrapper componentContext;
    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully published instance.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set from the Hilt context-fix flag; when true, getContext keeps returning the wrapper even
     * after the host context is gone.
     */
    public boolean contextCreated;
    public boolean injected = false;

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories
                .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null only when the host context is null and contextCreated is false; otherwise
        // it returns the wrapper, built here on demand.
        if (super.getContext() == null && !contextCreated) {
            return null;
        } else {
            ensureContext();
            return componentContext;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching is allowed only to the same activity the existing wrapper was built on; a
        // different activity fails this state check.
        Preconditions.checkState(componentContext == null
                        || ComponentManager.unwrapContext(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so that views inflated through it get the fragment's wrapper as their context.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: at most one ComponentManager is created, even if threads race
        // here.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void ensureContext() {
        if (componentContext == null) {
            Context superContext = super.getContext();
            componentContext = new ComponentContextWrapper(superContext, this);
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private void injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so repeated onAttach calls inject at most once.
            injected = true;
            ((ComponentInjector) generatedComponent()).inject((SeasonsNavigationFragment) this);
        }
    }
}
