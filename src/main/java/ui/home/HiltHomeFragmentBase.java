/*
 * Hilt base for the home fragment. It supplies a ComponentContextWrapper as the fragment's
 * context, creates the ComponentManager lazily, and injects the fragment once on first attach. On
 * attach, the flow is initInjectionContext, then generatedComponent, then
 * HomeFragmentComponent.injectHomeFragment with this cast to HomeFragment, so the concrete
 * subclass has to be a HomeFragment. The injected flag stops later attaches from injecting again,
 * and the wrapper made on the first attach is reused afterwards.
 */
package ui.home;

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

import com.welbera.androidiptv.main.home.HomeFragment;

import app.home.HomeScreenBase;

import app.details.MovieEventType;

import org.jetbrains.annotations.NotNull;

public abstract class HiltHomeFragmentBase extends HomeScreenBase implements GeneratedComponentManager {
    public ComponentContextWrapper contextWrapper;
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled. When it is true,
     * getContext returns the wrapper even while super.getContext() is null.
     */
    public boolean contextInjected;

    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.contextWrapper;
        // A repeated onAttach must come from the same Activity the existing wrapper was built
        // around. Otherwise checkState fails with the given message.
        Preconditions.checkState(componentContextWrapper == null || ComponentManager.unwrapContext(componentContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initInjectionContext();
        if (!injected) {
            injected = true;
            ((HomeFragmentComponent) this.generatedComponent()).injectHomeFragment((HomeFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initInjectionContext();
        if (!injected) {
            injected = true;
            ((HomeFragmentComponent) this.generatedComponent()).injectHomeFragment((HomeFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater delegateInflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment get a context that wraps both the parent inflater and
        // this fragment.
        return delegateInflater.cloneInContext(new ComponentContextWrapper(delegateInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Uses double-checked locking on componentLock. component is volatile, so once it is set
        // it is read without the lock. The second check stops two racing threads from each
        // building a ComponentManager.
        if (this.component == null) {
            Object object = this.componentLock;
            synchronized (object) {
                if (this.component == null) {
                    this.component = new ComponentManager(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @NotNull
    @Override
    public MovieEventType getDetailsViewModel() {
        // Returns whatever getContentViewModel of the base class returns.
        return super.getContentViewModel();
    }

    @Override
    public final Context getContext() {
        // Returns null only when there is no underlying context and contextInjected is false.
        // Otherwise the wrapper is created if needed and returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            this.initInjectionContext();
            return this.contextWrapper;
        }
    }

    public final void initInjectionContext() {
        // Runs once; later calls keep the first wrapper and flag.
        if (this.contextWrapper == null) {
            this.contextWrapper = new ComponentContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }
}
