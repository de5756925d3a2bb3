/*
 * Hilt base for the catchup player fragment. It wraps the fragment's context in a
 * ComponentContextWrapper, builds its ComponentManager lazily under a lock, and injects the
 * fragment through the component on the first onAttach of either overload. getContext, the layout
 * inflater and the default view-model factory all go through this component setup.
 */
package app.player.catchup;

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

import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment;

import app.player2.PlayerFragment;

public abstract class InjectableCatchupFragment extends PlayerFragment implements GeneratedComponentManager<Object> {

    /**
     * Guards against a second injection when onAttach runs again; only the first attach injects.
     */
    public boolean injected = false;

    public final Object componentManagerLock = new Object();

    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager fully built by
     * another thread.
     */
    public volatile ComponentManager componentManager;

    public ComponentContextWrapper componentContext;

    // When set, getContext() keeps returning the wrapper after the fragment is detached.
    public boolean keepContextAfterDetach;

    /**
     * Creates the wrapper only once; later calls keep the first wrapper and the flag read with it.
     */
    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.keepContextAfterDetach = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentContext;
        // A fragment re-attached to an activity other than the one its wrapper holds fails
        // checkState with an IllegalStateException.
        if (componentContextWrapper != null && ComponentManager.unwrapContext(componentContextWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((CatchupFragmentInjector) generatedComponent()).inject((CatchupPlayerFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the second check inside the lock stops two threads from each
        // building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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
    public final Context getContext() {
        // Once detached, the base context is null, so this returns null unless
        // keepContextAfterDetach is set.
        if (super.getContext() == null && !this.keepContextAfterDetach) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a wrapper so that views it inflates get the component-aware
        // context.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((CatchupFragmentInjector) generatedComponent()).inject((CatchupPlayerFragment) this);
        }
    }
}
