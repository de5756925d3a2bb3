/*
 * Base for the guide fragment that wires it into Hilt dependency injection. On attach it wraps the
 * host context in a ComponentContextWrapper, then injects the fragment once through a lazily built
 * component. getContext and the layout inflater hand out that wrapped context, so views see the
 * component. View model creation is routed through Hilt's fragment factory.
 */
package app.guide;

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

import com.welbera.androidiptv.main.guide.GuideFragment;

import fragment.FragmentCore;

public abstract class GuideFragmentBase extends FragmentCore implements GeneratedComponentManager {
    /**
     * The wrapped context is created once by initializeComponentContext and then reused by
     * getContext.
     */
    public ComponentContextWrapper componentManager;
    /**
     * Taken from the getContext fix flag; when true, getContext keeps returning the wrapper even
     * after the fragment's own context is gone.
     */
    public boolean contextReady;
    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile ComponentManager componentHolder;
    public final Object componentLock = new Object();
    /**
     * Makes sure injection runs once, even if both onAttach overloads are called.
     */
    public boolean injected = false;

    public GuideFragmentBase() {}

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentManager;
        // Rejects reattaching to a different activity, because the wrapper already holds the first
        // one.
        Preconditions.checkState(componentContextWrapper == null || ComponentManager.unwrapContext(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((GuideFragmentInjector) generatedComponent()).injectFragment((GuideFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((GuideFragmentInjector) generatedComponent()).injectFragment((GuideFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapped context makes views inflated by this fragment see the component
        // context.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips locking once the manager exists; the inner check stops two threads
        // from each creating one.
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new ComponentManager(this);
                }
            }
        }
        return this.componentHolder.generatedComponent();
    }

    public final void initializeComponentContext() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new ComponentContextWrapper(context, this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null only when the fragment has no context and the fix flag was false; otherwise
        // the wrapper is built if needed and returned.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initializeComponentContext();
        return this.componentManager;
    }

    public GuideFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }
}
