/*
 * Player fragment base that hands out a ComponentContextWrapper instead of its raw context, and
 * that context reaches the layout inflater and the view-model factory as well. inject() builds the
 * wrapper the first time it runs, from whichever attach or getContext() call comes first.
 * generatedComponent() creates the ComponentManager lazily under a lock. Each onAttach then casts
 * that component to LocalPlayerFragmentInjector and injects this instance, with injectedOnce
 * keeping that to the first attach. The instance must be a LocalPlayerFragment, or the cast in
 * onAttach throws ClassCastException.
 */
package app.ui.player;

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

import app.player2.PlayerFragment;

import com.welbera.androidiptv.player.local.LocalPlayerFragment;

public abstract class LocalPlayerFragmentBase extends PlayerFragment implements GeneratedComponentManager {
    public ComponentContextWrapper componentManager;
    public final Object componentLock = new Object();
    /**
     * Volatile so the unlocked null check in generatedComponent() sees a manager that is fully
     * built by another thread.
     */
    public volatile ComponentManager generatedComponentManager;
    public boolean injected;
    public boolean injectedOnce = false;

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ComponentContextWrapper componentContextWrapper = this.componentManager;
        // A second attach to a different Activity than the one the existing wrapper unwraps to
        // fails this check with IllegalStateException.
        Preconditions.checkState(componentContextWrapper == null || ComponentManager.unwrapContext(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injectedOnce) {
            this.injectedOnce = true;
            ((LocalPlayerFragmentInjector) this.generatedComponent()).injectFragment((LocalPlayerFragment) this);
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.inject();
        if (!this.injectedOnce) {
            this.injectedOnce = true;
            ((LocalPlayerFragmentInjector) this.generatedComponent()).injectFragment((LocalPlayerFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater into the wrapper means views inflated by this fragment receive the
        // wrapper as their context.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.generatedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new ComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Before attach there is no base context, so null is returned unless the fix flag was set
        // true by an earlier inject().
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        this.inject();
        return this.componentManager;
    }

    public final void inject() {
        if (this.componentManager == null) {
            // The wrapper is built at most once, so a later attach keeps the first context.
            this.componentManager = new ComponentContextWrapper(super.getContext(), this);
            // When the fix is disabled, getContext() keeps returning the wrapper even after the
            // base context goes null.
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
