/*
 * Supplies the left menu's fragment with a wrapped component context, a component built on first
 * use, and a single injection. The first onAttach wraps the host context, builds the component
 * through generatedComponent and hands the fragment to MainFragmentInjector. The injected flag
 * keeps that from running again when both attach overloads fire. getContext and the inflater
 * return the wrapper, and view models come from the Hilt fragment factory.
 */
package app.main3;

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


/**
 * Hilt base for the left menu (MainFragment): supplies the wrapped context and injects the fragment once.
 */
public abstract class MainFragmentBase extends SectionFragment implements GeneratedComponentManager {
    public ComponentContextWrapper componentManager;

    public volatile ComponentManager componentManagerCache;

    public final Object componentLock;

    /**
     * The wrapper is kept for the fragment's lifetime; a later attach must be to the same
     * activity, which onAttach checks.
     */
    public final void ensureComponentContext() {
        if (componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new ComponentContextWrapper(context, this);
            // When this flag is true, getContext keeps returning the wrapper even while the host
            // context is null.
            this.contextFromHost = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public boolean contextFromHost;

    /**
     * Set before injecting, so the one injection that has to happen runs at most once per
     * instance.
     */
    public boolean injected;

    /** Declared here so the Kotlin screen reads them as the properties mainViewModel and sectionViewModel. */
    public abstract app.mainscreen.MainViewModel getMainViewModel();

    public abstract SectionsViewModel getSectionViewModel();

    @Override
    public final SectionsViewModel sectionsViewModel() {
        return getSectionViewModel();
    }

    public MainFragmentBase() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        // Called before the check so the super-call check holds even if the check throws.
        super.onAttach(activity);
        // A null wrapper (first attach) passes; otherwise the unwrapped context must be this same
        // activity.
        Preconditions.checkState(this.componentManager == null ||
                ComponentManager.unwrapContext(this.componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentContext();
        if (!this.injected) {
            // The cast requires the concrete class to be MainFragment; any other subclass throws
            // ClassCastException at this point.
            this.injected = true;
            ((MainFragmentInjector) this.generatedComponent()).injectMainFragment((MainFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // In androidx, super.onAttach(Context) calls onAttach(Activity) when the host has an
        // activity, so injection usually happens there and this branch skips it.
        super.onAttach(context);
        this.ensureComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((MainFragmentInjector) this.generatedComponent()).injectMainFragment((MainFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile cache means every caller gets the same
        // ComponentManager.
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

    @Override
    public final Context getContext() {
        // Returns null before attach unless contextFromHost was set.
        if (super.getContext() == null && !this.contextFromHost) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentManager;
        }
    }
}
