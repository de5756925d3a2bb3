/*
 * A dialog fragment base that ties itself to a Hilt component. It lazily creates one
 * ComponentManager, wraps its context and layout inflater in a ComponentContextWrapper bound to
 * this fragment, and routes default view-model creation through Hilt. Both onAttach overloads set
 * up the wrapper and then run the injection step, which a flag limits to one run per instance.
 */
package app.ui.hilt;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import app.di2.ComponentManager;
import app.di2.ComponentContextWrapper;

import androidx.appcompat.app.AppCompatDialogFragment;
import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragment extends AppCompatDialogFragment implements GeneratedComponentManager {
    public ComponentContextWrapper componentContext;  // Context wrapper
    /**
     * When true, getContext keeps returning the wrapper even after the base context has become
     * null.
     */
    public boolean contextInitialized;
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final void initContext() {
        // The wrapper is built once, so a later attach reuses it, and that is why
        // onAttach(Activity) checks it still wraps the same activity.
        if (componentContext == null) {
            Context baseContext = super.getContext();
            componentContext = new ComponentContextWrapper(baseContext, this);
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching to a different activity fails here with an IllegalStateException.
        Preconditions.checkState(componentContext == null
                        || ComponentManager.unwrapContext(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (!injected) {
            // The flag is set before the component is fetched, so whichever overload runs second
            // skips this block.
            injected = true;
            FragmentGeneratedComponent fragmentGeneratedComponent = (FragmentGeneratedComponent) generatedComponent();
            // The concrete fragment must be a PasswordDialog, and any other subclass throws
            // ClassCastException on this cast.
            PasswordDialog hiltFragmentHost = (PasswordDialog) this;
            fragmentGeneratedComponent.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (!injected) {
            injected = true;
            FragmentGeneratedComponent fragmentGeneratedComponent = (FragmentGeneratedComponent) generatedComponent();
            PasswordDialog hiltFragmentHost = (PasswordDialog) this;
            fragmentGeneratedComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this clone see the component wrapper as their context, not the
        // plain activity context.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked lazy init: the volatile field plus the lock create exactly one ComponentManager, even
        // across threads.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        // The manager, built once above, supplies the component itself.
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the fallback Hilt wraps.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Before the first attach the base is null and the flag false, so callers get null, not a
        // wrapper around null.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initContext();
        return componentContext;
    }
}
