package app.series.inject;

import L5.e_2;
import L5.g_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.player2.PlayerFragment;

import com.welbera.androidiptv.player.series.SeriesPlayerFragment;

import l0.p0_2;

/**
 * Hilt base class for {@link SeriesPlayerFragment}; the fragment is injected when it is attached.
 */
public abstract class HiltSeriesPlayerFragment extends PlayerFragment
        implements O5.b_2 {
    public volatile e_2 componentManager;
    public final Object componentLock = new Object();
    public g_2 componentContext;
    public boolean contextReady;

    public boolean injected = false;

    @Override
    public final void B(Activity activity) {
        this.Q = true;
        g_2 wrapper = this.componentContext;
        D6.a_2.l(
                wrapper == null || e_2.b(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        // Either attach callback may run first, so the flag makes injection happen only once.
        if (!this.injected) {
            this.injected = true;
            ((SeriesPlayerFragmentInjector) this.d()).injectFragment(
                    (SeriesPlayerFragment) this);
        }
    }

    @Override
    public final void C(Context context) {
        super.C(context);
        ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((SeriesPlayerFragmentInjector) this.d()).injectFragment(
                    (SeriesPlayerFragment) this);
        }
    }

    @Override
    public final LayoutInflater H(Bundle savedInstanceState) {
        LayoutInflater inflater = super.H(savedInstanceState);
        return
                inflater.cloneInContext(new g_2(inflater, this));
    }

    @Override
    public final Object d() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new e_2(this);
                }
            }
        }
        return componentManager.d();
    }

    @Override
    public final p0_2 e() {
        return K5.a_2.a(this, super.e());
    }

    @Override
    public final Context o() {
        if (super.o() == null && !contextReady) {
            return null;
        }
        ensureComponentManager();
        return componentContext;
    }

    public final void ensureComponentManager() {
        // Only the first non-null check builds the wrapper; it is not rebuilt on later attaches.
        if (componentContext == null) {
            componentContext = new g_2(super.o(), this);
            contextReady = I5.a_2.a(super.o());
        }
    }
}
