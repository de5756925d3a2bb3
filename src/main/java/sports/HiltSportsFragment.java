/*
 * Base fragment that wires dependency injection for SportsEventFragment: on attach it creates a
 * context wrapper, lazily builds the component holder and injects the fragment once. The wrapper
 * is returned from getContext, and layout inflaters are cloned with a wrapper of their own.
 * onAttach and getContext both go through ensureComponentManager, which creates the wrapper only
 * on first use.
 */
package sports;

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

import com.welbera.androidiptv.main.sports.SportsEventFragment;

import fragment.FragmentBase;

public abstract class HiltSportsFragment extends FragmentBase implements GeneratedComponentManager {
    public ComponentContextWrapper componentManager;
    /**
     * When true, getContext keeps returning the wrapper even after the underlying context becomes
     * null.
     */
    public boolean contextWrapperNeeded;
    /**
     * Volatile so that the unlocked first check in generatedComponent sees a fully built holder.
     */
    public volatile ComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    /**
     * Shared by both onAttach overloads so that injection happens at most once per instance.
     */
    public boolean injected = false;

    public HiltSportsFragment() {
    }

    public HiltSportsFragment(int i) {
        super(i);
    }

    @Override // fragment.FragmentBase
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper contextWrapper = this.componentManager;
        // Fails if an earlier attach built a wrapper around a different activity.
        Preconditions.checkState(contextWrapper == null || ComponentManager.unwrapContext(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        if (!this.injected) {
            // The flag is set before injecting, and the cast below requires the concrete instance
            // to be a SportsEventFragment.
            this.injected = true;
            ((SportsEventFragmentInjector) generatedComponent()).injectSportsEventFragment((SportsEventFragment) this);
        }
    }

    @Override // fragment.FragmentBase
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((SportsEventFragmentInjector) generatedComponent()).injectSportsEventFragment((SportsEventFragment) this);
        }
    }

    @Override // fragment.FragmentBase
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Returns a clone bound to a ComponentContextWrapper, leaving the parent's inflater
        // untouched.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override // inject.ComponentHolder
    public final Object generatedComponent() {
        if (this.generatedComponentHolder == null) {
            synchronized (this.componentLock) {
                // The second check under the lock ensures that concurrent callers create only one
                // ComponentManager.
                if (this.generatedComponentHolder == null) {
                    this.generatedComponentHolder = new ComponentManager(this);
                }
            }
        }
        return this.generatedComponentHolder.generatedComponent();
    }

    public final void ensureComponentManager() {
        if (this.componentManager == null) {
            // Calls super.getContext() because the overridden getContext calls this method and
            // would recurse while the wrapper is still null.
            this.componentManager = new ComponentContextWrapper(super.getContext(), this);
            this.contextWrapperNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // fragment.FragmentBase
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // fragment.FragmentBase
    public final Context getContext() {
        // When detached with the flag off this returns null; otherwise it returns the wrapper,
        // created on demand.
        if (super.getContext() == null && !this.contextWrapperNeeded) {
            return null;
        }
        ensureComponentManager();
        return this.componentManager;
    }
}
