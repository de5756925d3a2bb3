/*
 * Gives the mobile main fragment a component-wrapped context and field-injects it through a lazily
 * built ComponentManager. Both onAttach overloads create the wrapper once and inject once.
 * getContext and the layout inflater hand out contexts wrapped with this fragment, so views
 * inflated here reach the same component. A state check refuses a reattach to a different
 * activity.
 */
package app.main2;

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

import com.welbera.androidiptv.main.MainFragmentMobile;

/**
 * Hilt base for MainFragmentMobile: supplies the wrapped context and injects the fragment once.
 */
public abstract class MobileFragmentBase extends MainFragment implements GeneratedComponentManager {
    public ComponentContextWrapper componentManager;

    /**
     * Set from the Hilt flag when the wrapper is built; when true, getContext keeps returning the
     * wrapper after the base context goes null.
     */
    public boolean contextFromHost;

    /**
     * Volatile so the double-checked locking in generatedComponent publishes a fully built
     * manager.
     */
    public volatile ComponentManager componentManagerCache;

    public final Object componentLock;

    /**
     * Set before injecting, so injection runs at most once per instance, even across detach and
     * reattach.
     */
    public boolean injected;

    public MobileFragmentBase() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        // Called before the state check so the fragment's super-call check still passes if the check
        // throws.
        super.onAttach(activity);
        // Compares the unwrapped base of an existing wrapper with the new activity; the first
        // attach passes because no wrapper exists yet.
        Preconditions.checkState(this.componentManager == null ||
                ComponentManager.unwrapContext(this.componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((MobileFragmentInjector) this.generatedComponent()).injectMobileFragment((MainFragmentMobile) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentContext();
        // If both overloads run for one attach, this check makes the second one a no-op.
        if (!this.injected) {
            this.injected = true;
            ((MobileFragmentInjector) this.generatedComponent()).injectMobileFragment((MainFragmentMobile) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Wrapping the inflater with this fragment lets inflated views resolve the fragment's
        // component from their context.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManagerCache == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerCache == null) {
                    this.componentManagerCache = new ComponentManager(this);
                }
            }
        }
        return this.componentManagerCache.generatedComponent();
    }
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new ComponentContextWrapper(context, this);
            this.contextFromHost = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With the flag false and no base context, as before attach, callers get null rather than
        // a wrapper.
        if (super.getContext() == null && !this.contextFromHost) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentManager;
        }
    }
}
