/*
 * Base fragment that wires Hilt dependency injection into a fragment: it lazily creates a
 * component manager, injects the fragment once on first attach, and wraps the fragment's context
 * and layout inflater in a component-aware context. The wrapper context is built on the first
 * attach or getContext call and reused afterward; attaching again with a different activity fails
 * a precondition.
 */
package app.player.controller;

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

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

import base.BaseFragment;

public abstract class BaseHiltFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Created once by inject and returned from getContext afterwards.
     */
    public ComponentContextWrapper componentContext;

    /**
     * Result of Hilt's getContext-fix flag check; when true, getContext returns the wrapper even
     * while the base context is null.
     */
    public boolean contextInjected;

    /**
     * Volatile for the double-checked creation in generatedComponent.
     */
    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Ensures member injection runs once even though both onAttach overloads may be called.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentContext;
        // A wrapper from an earlier attach must wrap this same activity; otherwise the state check
        // throws.
        Preconditions.checkState(componentContextWrapper == null || ComponentManager.unwrapContext(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((LiveControllerFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        inject();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((LiveControllerFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views get the component-aware wrapper as their context.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override 
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked read avoids synchronizing once the manager exists,
        // and the second check under the lock stops two threads from each creating one.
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
        // Wraps the default factory so Hilt can supply view models for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void inject() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = new ComponentContextWrapper(context, this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null while there is no base context unless contextInjected is set; otherwise the
        // wrapper is created on demand.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        inject();
        return this.componentContext;
    }
}
