/*
 * Wires Hilt injection into the movie player fragment. Each onAttach overload first wraps the host
 * context in a ComponentContextWrapper through ensureContext, then injects the fragment once
 * through a lazily built ComponentManager. getContext and onGetLayoutInflater hand out the wrapped
 * context, and the view model factory is routed through Hilt's default factories. ensureContext
 * must run before getContext can return the wrapper.
 */
package app.player.movies;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.welbera.androidiptv.player.movies.MoviePlayerFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.di2.ComponentContextWrapper;
import app.di2.ComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.player2.PlayerFragment;

public abstract class BaseMoviePlayerFragment extends PlayerFragment implements GeneratedComponentManager {
    /**
     * Created once by ensureContext and reused afterwards; null until the first attach or
     * getContext call.
     */
    public ComponentContextWrapper componentContext;
    /**
     * Set from FragmentGetContextFix; when true, getContext keeps returning the wrapper even after
     * the base context is gone.
     */
    public boolean needsInjection;
    /**
     * Stops a second injection when both onAttach overloads run for one attachment.
     */
    public boolean injected;
    public volatile ComponentManager componentManager = null;
    public final Object componentLock = new Object();

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper context = componentContext;
        // Rejects reattachment to a different activity, because the existing wrapper would still
        // point at the old one.
        Preconditions.checkState(context == null || ComponentManager.unwrapContext(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!injected) {
            injected = true;
            ((MoviePlayerInjector) generatedComponent()).inject((MoviePlayerFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        if (!injected) {
            injected = true;
            ((MoviePlayerInjector) generatedComponent()).inject((MoviePlayerFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check under componentLock stops two threads from each building a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null once detached, unless needsInjection is true, in which case the existing
        // wrapper is still returned.
        if (super.getContext() == null && !needsInjection) {
            return null;
        } else {
            ensureContext();
            return componentContext;
        }
    }

    public final void ensureContext() {
        if (componentContext == null) {
            componentContext = new ComponentContextWrapper(super.getContext(), this);
            needsInjection = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

}
