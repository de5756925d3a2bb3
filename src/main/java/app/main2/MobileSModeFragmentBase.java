/*
 * Supplies the S-mode mobile fragment with a context wrapped around this fragment and injects its
 * fields once through a lazily created ComponentManager. ensureComponentContext builds the wrapper
 * on first need. Each onAttach overload then casts the generated component to the S-mode injector.
 * getContext and onGetLayoutInflater both return fragment-wrapped contexts, and reattaching to
 * another activity fails the state check.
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

import com.welbera.androidiptv.main.MainFragmentMobileSMode;

/**
 * Hilt base for MainFragmentMobileSMode: supplies the wrapped context and injects the fragment once.
 */
public abstract class MobileSModeFragmentBase extends MainFragmentSMode implements GeneratedComponentManager {
    public ComponentContextWrapper componentManager;

    /**
     * Captured from FragmentGetContextFix when the wrapper is made; true keeps getContext
     * returning the wrapper once the base context is gone.
     */
    public boolean contextFromHost;

    /**
     * Read without the lock first and written under it, so it must be volatile for other threads
     * to see a finished manager.
     */
    public volatile ComponentManager componentManagerCache;

    public final Object componentLock;

    /**
     * Guards injection so it runs once per instance; it is set before the call.
     */
    public boolean injected;

    public MobileSModeFragmentBase() {
        this.componentLock = new Object();
        this.injected = false;
    }

    public final void ensureComponentContext() {
        if (componentManager == null) {
            Context ctxPre = super.getContext();
            this.componentManager = new ComponentContextWrapper(ctxPre, this);
            this.contextFromHost = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        // Called before the check so the super-call check holds even if the check throws.
        super.onAttach(activity);
        // Only an existing wrapper is checked, so the first attach passes; a later attach must
        // bring the same activity.
        Preconditions.checkState(this.componentManager == null ||
                ComponentManager.unwrapContext(this.componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((SModeFragmentInjector) this.generatedComponent()).injectSModeFragment((MainFragmentMobileSMode) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentContext();
        // If the Activity overload already injected during this attach, the flag skips a second
        // injection.
        if (!this.injected) {
            this.injected = true;
            ((SModeFragmentInjector) this.generatedComponent()).injectSModeFragment((MainFragmentMobileSMode) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context wrapped with this fragment, letting them reach its
        // component.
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

    @Override
    public final Context getContext() {
        // Null only when there is no base context and the flag is false, such as before attach.
        if (super.getContext() == null && !this.contextFromHost) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentManager;
        }
    }
}
