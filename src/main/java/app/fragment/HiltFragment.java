/*
 * Base fragment that connects Hilt to the fragment. It wraps the host context in a
 * ComponentContextWrapper and creates a ComponentManager lazily under a lock. getContext, the
 * layout inflater and the default view-model factory are routed through these. Both onAttach
 * overloads run inject first, then do a one-time cast of the component and of this.
 */
package app.fragment;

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

import androidx.annotation.Nullable;

public abstract class HiltFragment extends FullScreenDialog implements GeneratedComponentManager {
    public ComponentContextWrapper componentContext;

    public boolean contextInjected;

    /**
     * volatile so the unlocked read in generatedComponent sees a fully built manager.
     */
    public volatile ComponentManager generatedComponent;

    public final Object componentLock = new Object();

    /**
     * Set by the first onAttach, so the cast step runs once per instance even if the fragment
     * attaches again.
     */
    public boolean injectionDone = false;

    @Override
    public final void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        ComponentContextWrapper oldContext = componentContext;
        // The first attach passes because nothing is stored yet. A later attach must unwrap the
        // stored wrapper to the same activity, or the check fails.
        Preconditions.checkState((oldContext == null || ComponentManager
                .unwrapContext(oldContext) == hostActivity),
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        if (!injectionDone) {
            injectionDone = true;
            // Only the component and fragment types are checked; no members are injected.
            FragmentComponent component = (FragmentComponent) generatedComponent();
            OptionsFragment fragment = (OptionsFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        inject();
        if (!injectionDone) {
            injectionDone = true;
            // Only the component and fragment types are checked; no members are injected.
            FragmentComponent component = (FragmentComponent) generatedComponent();
            // Subclasses other than OptionsFragment fail this cast with ClassCastException on
            // first attach.
            OptionsFragment fragment = (OptionsFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the wrapper makes views inflated for this fragment see the
        // component context.
        return layoutInflater
                .cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer test skips the lock once the manager exists, and the
        // inner test stops two threads from each creating one.
        if (generatedComponent == null)
            synchronized (componentLock) {
                if (generatedComponent == null)
                    generatedComponent = new ComponentManager(this);
            }
        return generatedComponent.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void inject() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = new ComponentContextWrapper(context, this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @Nullable
    public final Context getContext() {
        // When super has no context, the result depends on the stored flag: false returns null,
        // while true runs inject and returns a wrapper anyway.
        if (super.getContext() == null && !contextInjected)
            return null;
        inject();
        return componentContext;
    }
}
