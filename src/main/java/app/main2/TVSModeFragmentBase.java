/*
 * Provides the TV S-mode fragment with a Hilt component context and one-time field injection. Each
 * onAttach overload verifies the activity on reattach and builds the wrapper through
 * ensureComponentContext if it is absent. It then injects via the TV S-mode injector cast from the
 * lazily created component. getContext and onGetLayoutInflater return contexts wrapped with this
 * fragment, so inflated views share its component.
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

import com.welbera.androidiptv.main.MainFragmentTVSMode;

/**
 * Hilt base for MainFragmentTVSMode: supplies the wrapped context and injects the fragment once.
 */
public abstract class TVSModeFragmentBase extends MainFragmentSMode implements GeneratedComponentManager {
    /**
     * Built once and reused; onAttach(Activity) compares its unwrapped base with any later
     * activity.
     */
    public ComponentContextWrapper componentManager;

    public volatile ComponentManager componentManagerCache;

    public final Object componentLock;

    /**
     * Taken from the Hilt flag at wrapper creation; true lets getContext return the wrapper even
     * when the base context is null.
     */
    public boolean contextFromHost;

    /**
     * Set before the injection call so injection happens at most once per instance.
     */
    public boolean injected;

    public TVSModeFragmentBase() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        // Called before the check so the super-call check holds even if the check throws.
        super.onAttach(activity);
        // A first attach has no wrapper yet and passes; a retained fragment moved to another
        // activity fails here.
        Preconditions.checkState(this.componentManager == null ||
                ComponentManager.unwrapContext(this.componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((TVSModeFragmentInjector) this.generatedComponent()).injectTVSModeFragment((MainFragmentTVSMode) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentContext();
        // If the Activity overload already injected during this attach, nothing is injected again.
        if (!this.injected) {
            this.injected = true;
            ((TVSModeFragmentInjector) this.generatedComponent()).injectTVSModeFragment((MainFragmentTVSMode) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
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
        // Each call asks the cached manager, so the component comes from one manager for this
        // fragment's life.
        return this.componentManagerCache.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Before attach, with the flag false, callers get null instead of a wrapper.
        if (super.getContext() == null && !this.contextFromHost) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentManager;
        }
    }
    public final void ensureComponentContext() {
        if (componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new ComponentContextWrapper(context, this);
            this.contextFromHost = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
