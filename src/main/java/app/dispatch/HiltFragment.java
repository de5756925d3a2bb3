/*
 * Base fragment that wires dependency injection into the fragment lifecycle. On attach it wraps
 * the host context in a ComponentContextWrapper, lazily creates a ComponentManager through
 * generatedComponent, and injects itself once through EpisodesFragmentInjector. getContext and
 * onGetLayoutInflater then hand out the wrapped context so views and lookups see the component.
 */
package app.dispatch;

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

import app.details.MovieEventType;
import app.update.ContentFragment;

import com.welbera.androidiptv.main.series.episodes.EpisodesFragment;

import org.jetbrains.annotations.NotNull;

public abstract class HiltFragment extends ContentFragment implements GeneratedComponentManager {
    public boolean disableGetContext;
    public boolean injected;
    /**
     * volatile together with componentLock lets the double-checked creation in generatedComponent
     * publish a fully built manager to other threads.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock;
    public ComponentContextWrapper componentContext;

    public HiltFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            // Rechecks inside the lock so two threads that both saw null create only one manager.
            synchronized(lock){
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

    @Override
    @NotNull
    public MovieEventType getDetailsViewModel() {
        return (MovieEventType) getContentViewModel();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a second attach to a different activity, because componentContext from the first
        // attach is kept and would still wrap the old host.
        Preconditions.checkState(this.componentContext == null || ComponentManager.unwrapContext(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        // injected stays true for the fragment's lifetime, so reattaching does not inject twice;
        // the cast requires the concrete class to be EpisodesFragment.
        if (!this.injected) {
            this.injected = true;
            ((EpisodesFragmentInjector)this.generatedComponent()).injectEpisodesFragment((EpisodesFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((EpisodesFragmentInjector)this.generatedComponent()).injectEpisodesFragment((EpisodesFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the component-aware context rather than the bare host context.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        // Returns null while detached, unless the flag read at first initialization says the
        // get-context fix is disabled, in which case the cached wrapper is still returned.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    public final void initializeComponentContext() {
        // Runs once; later calls keep the first wrapper and flag even if the host context changes.
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }
}
