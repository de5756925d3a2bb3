/*
 * Gives the parental categories dialog its Hilt component and context. The first call to
 * generatedComponent builds the ComponentManager lazily and thread-safely, and later calls reuse
 * it. Each onAttach overload wraps the host context once and runs the entry-point step once,
 * guarded by injected. getContext, the layout inflater and the view-model factory all resolve
 * through that wrapper and component.
 */
package app.menu;

import app.dialog.FullScreenDialog;
import app.dialog.HiltEntryPoint;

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
 * The parental categories dialog's Hilt base: resolves its component lazily, wraps its context so
 * inflated views reach the same component, and builds its view models through the component.
 */
public abstract class ParentalCategoriesBaseFragment extends FullScreenDialog implements GeneratedComponentManager {

    /**
     * Built once by initContext and kept; onAttach(Activity) unwraps it to check that a later
     * attach uses the same activity.
     */
    public ComponentContextWrapper componentContext;
    /**
     * Read from FragmentGetContextFix once, when the wrapper is built; when true, getContext
     * returns the wrapper even after the base context is gone.
     */
    public boolean hasParentContext;
    /**
     * Volatile so that the unlocked first check in generatedComponent sees a fully built manager,
     * never a partly built one.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        // The base call marks the super call as made.
        super.onAttach(activity);
        Preconditions.checkState(componentContext == null || ComponentManager.unwrapContext(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        // Both onAttach overloads share this flag, so a second attach skips the entry-point step.
        if (!injected) {
            injected = true;
            HiltEntryPoint entryPoint = (HiltEntryPoint) generatedComponent();
            ParentalCategoriesDialog fragment = (ParentalCategoriesDialog) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (!injected) {
            injected = true;
            HiltEntryPoint entryPoint = (HiltEntryPoint) generatedComponent();
            ParentalCategoriesDialog fragment = (ParentalCategoriesDialog) this;
            entryPoint.getClass();
        }
    }

    /*
     * Clones the inflater with a context wrapper tied to this fragment.
     * */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated from the cloned inflater see the wrapper, so they reach this fragment's
        // component.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Checked again under the lock so two threads racing here build only one manager.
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

    public final void initContext() {
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, or after detach, this returns null unless the flag kept the wrapper in
        // use.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        initContext();
        return componentContext;
    }
}
