package app.favorites.inject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.details.MovieEventType;
import app.update.ContentFragment;

import com.welbera.androidiptv.main.favorites.FavoritesFragment;

import L5.e_2;
import L5.g_2;
import l0.p0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Hilt base for FavoritesFragment; members are injected once, on whichever attach callback runs
 * first.
 */
public abstract class HiltFavoritesFragment
        extends ContentFragment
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
        // The flag keeps injection to a single run even though both attach callbacks reach this
        // point.
        if (!this.injected) {
            this.injected = true;
            ((FavoritesFragmentInjector) this.d()).injectFragment(
                    (FavoritesFragment) this);
        }
    }

    @Override
    public final void C(Context context) {
        super.C(context);
        ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            ((FavoritesFragmentInjector) this.d()).injectFragment(
                    (FavoritesFragment) this);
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
    @NotNull
    public MovieEventType getDetailsViewModel() {
        return super.getContentViewModel();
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
        // Created once; later calls keep the first wrapper, which is why a different activity on
        // reattach is rejected.
        if (componentContext == null) {
            componentContext = new g_2(super.o(), this);
            contextReady = I5.a_2.a(super.o());
        }
    }
}
