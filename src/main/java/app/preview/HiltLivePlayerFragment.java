/*
 * Base for the live player fragment that wires in Hilt dependency injection. On attach it creates
 * a context wrapper bound to this fragment, lazily builds a single component manager and injects
 * the fragment once through LivePlayerFragmentInjector. getContext and onGetLayoutInflater hand
 * out the wrapped context, so lookups and inflated views see the component. The default ViewModel
 * factory is routed through Hilt's fragment factory.
 */
package app.preview;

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

import com.welbera.androidiptv.main.preview.LivePlayerFragment;

public abstract class HiltLivePlayerFragment extends base.BaseFragment implements GeneratedComponentManager {

    /**
     * Wrapper around the host context; created once in initializeComponent and reused afterwards.
     */
    public ComponentContextWrapper viewComponentContext;

    /**
     * Volatile so the double-checked lock in generatedComponent publishes a fully built manager to
     * other threads.
     */
    public volatile ComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * True when FragmentGetContextFix is disabled; getContext then returns the wrapper even when
     * the base context is null.
     */
    public boolean contextInjected;

    /**
     * Guards against a second injection, since super.onAttach(Context) also runs the
     * onAttach(Activity) override during a single attach.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper viewComponentContext = this.viewComponentContext;
        // A reattach must bring the same activity the wrapper was built on; a fragment attached to
        // a different activity fails this check.
        Preconditions.checkState(viewComponentContext == null || ComponentManager.unwrapContext(viewComponentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is built before the component is requested and the fragment injected.
        initializeComponent();
        if (!injected) {
            injected = true;
            ((LivePlayerFragmentInjector) generatedComponent()).inject((LivePlayerFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponent();
        if (!injected) {
            injected = true;
            ((LivePlayerFragmentInjector) generatedComponent()).inject((LivePlayerFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context that wraps this inflater and fragment, so they can reach
        // the fragment's component.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked lock: the unlocked test avoids synchronizing on every call, and the
        // locked test stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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

    public final void initializeComponent() {
        if (this.viewComponentContext == null) {
            Context context = super.getContext();
            this.viewComponentContext = new ComponentContextWrapper(context, this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With no base context, null is returned instead of a wrapper around null, unless the flag
        // above keeps the wrapper in use.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initializeComponent();
        return this.viewComponentContext;
    }
}
