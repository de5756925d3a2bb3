package app.filepicker;

import app.dialog.FullScreenDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import l0.p0_2;

import app.di2.ComponentContextWrapper;
import app.di2.ComponentManager;

/**
 * Builds the fragment's injection component lazily. The casts below assume the concrete subclass
 * is FilePickerFragment.
 */
public abstract class HiltFragmentBase extends FullScreenDialog implements O5.b_2 {

    public ComponentContextWrapper componentManager;

    public volatile ComponentManager componentCache;

    public final Object componentLock = new Object();

    public boolean isHiltContext;

    public boolean injected = false;

    @Override
    public final void B(Activity activity) {
        Q = true;
        ComponentContextWrapper wrapper = this.componentManager;
        // Attaching again with a different Activity fails this check. The wrapper keeps the first
        // context it was built with.
        D6.a_2.l(wrapper == null || ComponentManager.unwrapContext(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        // Both attach paths reach this point, and the flag makes the injector step run only once.
        if (!this.injected) {
            this.injected = true;
            FilePickerInjector injector = (FilePickerInjector) d();
            FilePickerFragment fragment = (FilePickerFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void C(Context context) {
        super.C(context);
        inject();
        if (!this.injected) {
            this.injected = true;
            FilePickerInjector injector = (FilePickerInjector) d();
            FilePickerFragment fragment = (FilePickerFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater H(Bundle bundle) {
        LayoutInflater layoutInflater = super.H(bundle);
        // The inflater is cloned with the component wrapper, so views inflated here see that
        // wrapper as their context.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object d() {
        // Double-checked locking. The field is volatile, so other threads see a fully built
        // ComponentManager, and only one is ever created.
        if (this.componentCache == null) {
            Object obj = this.componentLock;
            synchronized (obj) {
                if (this.componentCache == null) {
                    this.componentCache = new ComponentManager(this);
                }
            }
        }
        return this.componentCache.d();
    }

    @Override
    public final p0_2 e() {
        return K5.a_2.a(this, super.e());
    }

    public final void inject() {
        if (this.componentManager == null) {
            // Built only once. Later calls keep the first context, even if super.o() changes.
            Context context = super.o();
            this.componentManager = new ComponentContextWrapper(context, this);
            this.isHiltContext = I5.a_2.a(super.o());
        }
    }

    @Override
    public final Context o() {
        // Before attach, returns null unless the context was flagged. Otherwise it always returns
        // the wrapper, never the raw context.
        if (super.o() == null && !this.isHiltContext) {
            return null;
        }
        inject();
        return this.componentManager;
    }
}
