/*
 * Binds CategoryNavigationFragment to a lazily created dependency component and injects it a
 * single time when attached. Both onAttach overloads first build the context wrapper, then cast
 * the component to CategoryNavigationFragmentInjector to inject the fragment. The fragment's
 * context and inflater are ComponentContextWrapper instances pointing back at this fragment.
 */
package app.navigation.categories;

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
 * Hilt base class for {@link CategoryNavigationFragment}; the fragment is injected when it is attached.
 */
public abstract class CategoryNavigationFragmentBase extends NavigationFragment
        implements GeneratedComponentManager {
    /**
     * Checked first without locking; being volatile, a manager built on another thread is seen
     * fully built.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public ComponentContextWrapper componentContext;
    public boolean contextReady;

    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper wrapper = this.componentContext;
        Preconditions.checkState(
                wrapper == null || ComponentManager.unwrapContext(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper exists before injection, so injected members that ask for the context
        // receive it.
        ensureComponentManager();
        // Either attach callback may run first, so the flag makes injection happen only once.
        if (!this.injected) {
            // Injection needs the component to implement CategoryNavigationFragmentInjector and
            // this object to be a CategoryNavigationFragment; otherwise ClassCastException.
            this.injected = true;
            ((CategoryNavigationFragmentInjector) this.generatedComponent()).injectCategoryNavigationFragment(
                    (CategoryNavigationFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Mirrors the Activity overload but skips the check for a different context.
        super.onAttach(context);
        ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((CategoryNavigationFragmentInjector) this.generatedComponent()).injectCategoryNavigationFragment(
                    (CategoryNavigationFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper per call, so views inflated from it reach this fragment's component.
        return
                inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check under the lock keeps two threads from each creating a manager.
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so view models are built through Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextReady) {
            // Null when there is no base context and the fix flag is false.
            return null;
        }
        ensureComponentManager();
        return componentContext;
    }

    public final void ensureComponentManager() {
        // Only the first non-null check builds the wrapper; it is not rebuilt on later attaches.
        if (componentContext == null) {
            componentContext = new ComponentContextWrapper(super.getContext(), this);
            // Records whether Hilt's getContext fix is disabled; if so, getContext still returns
            // the wrapper once the base context is null.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
