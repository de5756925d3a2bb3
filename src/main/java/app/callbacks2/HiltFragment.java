package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.details.MovieEventType;
import app.update.ContentFragment;

import com.welbera.androidiptv.main.settings.SettingsFragment;

import l0.p0_2;

import O5.GeneratedComponentManager;

import org.jetbrains.annotations.NotNull;

/**
 * Injects this fragment through SettingsCallback on first attach, so the concrete instance must be
 * a SettingsFragment or the casts below throw ClassCastException.
 */
public abstract class HiltFragment extends ContentFragment implements GeneratedComponentManager {
    public L5.g_2 componentContext;
    public final Object componentLock = new Object();
    public volatile L5.e_2 componentManager;
    public boolean injected;
    public boolean injectedOnce = false;

    @Override
    public final void onAttach(Activity activity) {
        mCalled = true;
        L5.g_2 componentContextWrapper = this.componentContext;
        D6.a_2.l(componentContextWrapper == null || L5.e_2.b(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        // injectedOnce makes injection run only once, even when both onAttach overloads run for
        // the same attach.
        if (!this.injectedOnce) {
            this.injectedOnce = true;
            ((SettingsCallback) generatedComponent()).inject((SettingsFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!this.injectedOnce) {
            this.injectedOnce = true;
            ((SettingsCallback) generatedComponent()).inject((SettingsFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around the wrapped context, so views inflated from it see that
        // context instead of the plain host one.
        return onGetLayoutInflater.cloneInContext(new L5.g_2(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field publishes the manager to other threads, and
        // the lock makes sure only one instance is built.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new L5.e_2(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final p0_2 getDefaultViewModelProviderFactory() {
        return K5.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @NotNull
    public MovieEventType getDefaultViewModelCreationExtras() {
        return super.getContentViewModel();
    }

    @Override
    public final Context getContext() {
        // Before there is a host context, and while injected is false, this returns null instead
        // of building a wrapper around a null base.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    public final void initComponentContext() {
        // The wrapper is built once and then reused. injected is recorded at the same moment from
        // the same base context.
        if (this.componentContext == null) {
            this.componentContext = new L5.g_2(super.getContext(), this);
            this.injected = I5.a_2.a(super.getContext());
        }
    }
}
