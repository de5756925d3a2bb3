/*
 * Base dialog fragment that provides Hilt injection for FilePickerFragment. On attach it builds a
 * ComponentContextWrapper once, then marks the fragment injected after fetching the
 * FilePickerInjector from a lazily created ComponentManager. getContext returns that wrapper.
 * onGetLayoutInflater clones the inflater into a fresh wrapper so that inflated views see it.
 * Injection casts this to FilePickerFragment, so any other subclass fails with ClassCastException
 * on its first attach.
 */
package app.filepicker;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.GeneratedComponentManager;
import app.di2.ComponentManager;
import app.di2.ComponentContextWrapper;

import app.dialog.FullScreenDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentBase extends FullScreenDialog implements GeneratedComponentManager {

    /**
     * Created once by inject() and returned by getContext().
     */
    public ComponentContextWrapper componentManager;

    /**
     * Created lazily under componentLock. The ComponentManager inside it creates its own injector
     * lazily in turn.
     */
    public volatile ComponentManager componentCache;

    public final Object componentLock = new Object();

    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled. When it is true,
     * getContext() keeps returning the wrapper even after super.getContext() becomes null.
     */
    public boolean isHiltContext;

    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper wrapper = this.componentManager;
        // A repeat attach is allowed only to the same activity that the existing wrapper unwraps
        // to. Attaching to a different one throws IllegalStateException.
        Preconditions.checkState(wrapper == null || ComponentManager.unwrapContext(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        // The injected flag stops a second attach from fetching the injector again.
        if (!this.injected) {
            this.injected = true;
            FilePickerInjector injector = (FilePickerInjector) generatedComponent();
            FilePickerFragment fragment = (FilePickerFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        inject();
        if (!this.injected) {
            this.injected = true;
            FilePickerInjector injector = (FilePickerInjector) generatedComponent();
            FilePickerFragment fragment = (FilePickerFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Each call makes a new wrapper, separate from componentManager, and that wrapper
        // registers its own destroy observer on this fragment.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking ensures only one ComponentManager is created, even when several
        // threads call at once.
        if (this.componentCache == null) {
            Object obj = this.componentLock;
            synchronized (obj) {
                if (this.componentCache == null) {
                    this.componentCache = new ComponentManager(this);
                }
            }
        }
        return this.componentCache.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void inject() {
        if (this.componentManager == null) {
            // Built only once. Later calls keep the first context, even if super.getContext() changes.
            Context context = super.getContext();
            this.componentManager = new ComponentContextWrapper(context, this);
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // super.getContext() is null before attach. In that case null is returned, unless the flag
        // from FragmentGetContextFix was recorded as true.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        }
        inject();
        return this.componentManager;
    }
}
