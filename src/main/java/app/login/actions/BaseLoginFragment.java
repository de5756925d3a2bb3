/*
 * Gives a fragment a component context and a component that is built on first use. The first
 * attach wraps the host context once, and getContext and the layout inflater then hand out that
 * wrapper. generatedComponent builds one ComponentManager under a lock, and view models come from
 * the Hilt fragment factory layered over the default one. No fields are injected on attach.
 */
package app.login.actions;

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

import base.BaseFragment;


/**
 * Same attach, inflater and component setup as the splash base, for the screens with no injected
 * fields (login, auth, maintenance): their view models come through the fragment component's
 * factory.
 */
public abstract class BaseLoginFragment extends BaseFragment implements GeneratedComponentManager {
    public ComponentContextWrapper componentManager;
    public boolean contextReady;
    public volatile ComponentManager componentHolder;
    public final Object componentLock = new Object();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentManager;
        // The wrapper is null on the first attach, so that attach passes. A later attach must
        // unwrap to the same activity; otherwise the check throws, because the wrapper from the
        // first attach is kept.
        Preconditions.checkState(componentContextWrapper == null || ComponentManager.unwrapContext(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this fragment's inflater get the wrapper as their context rather
        // than the host's.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets other threads see a manager once it is
        // published, and the lock makes sure only one is created.
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new ComponentManager(this);
                }
            }
        }
        return this.componentHolder.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        // Runs once. androidx Fragment.onAttach(Context) calls onAttach(Activity) when there is a
        // host activity, so the second call does nothing.
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new ComponentContextWrapper(context, this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, and unless the flag was set, this returns null as a plain fragment does.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initializeComponentContext();
        return this.componentManager;
    }
}
