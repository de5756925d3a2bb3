package app.player.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

import app.di2.ComponentContextWrapper;
import app.di2.ComponentManager;
import base.BaseFragment;
import checks.Conditions;
import component.ComponentProvider;
import contexts.ActivityContextChecker;
import factories.HiltFactoryWrapper;
import lifecycle.ViewModelFactory;

/**
 * Fragment base that builds its component lazily and hands out a wrapped context. Field injection
 * runs only once, even though both onAttach overloads can call it.
 */
public abstract class BaseHiltFragment extends BaseFragment implements ComponentProvider {

    public ComponentContextWrapper componentContext;

    public boolean contextInjected;

    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        this.mCalled = true;
        ComponentContextWrapper componentContextWrapper = this.componentContext;
        // An earlier attach must have wrapped this same activity; attaching to a different one
        // fails the state check.
        Conditions.checkState(componentContextWrapper == null || ComponentManager.unwrapContext(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        // The flag limits field injection to one run per instance.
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
        // Views inflated through this inflater see the component context rather than the plain
        // host context.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override 
    public final Object generatedComponent() {
        // Double-checked locking: the lock ensures only one ComponentManager is created, and the
        // volatile field makes it visible to other threads.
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
    public final ViewModelFactory getDefaultViewModelProviderFactory() {
        return HiltFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    public final void inject() {
        // The wrapper is built only on the first call and reused afterwards.
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = new ComponentContextWrapper(context, this);
            this.contextInjected = ActivityContextChecker.check(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null while there is no base context, unless contextInjected was already set.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        inject();
        return this.componentContext;
    }
}
