package app.ui.hilt;

import L5.e_2;
import L5.g_2;

import O5.b_2;

import S3.o_2;

import l0.p0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragment extends o_2 implements b_2 {
    public g_2 componentContext;  // Context wrapper
    public boolean contextInitialized;
    public volatile e_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final void initContext() {
        // The wrapper is built once; later calls keep the first one, even if the base context
        // changes.
        if (componentContext == null) {
            Context baseContext = super.o();
            componentContext = new g_2(baseContext, this);
            contextInitialized = I5.a_2.a(super.o());
        }
    }

    @Override
    public final void B(Activity activity) {
        Q = true;
        // A second attach is allowed only with the same activity that backs the existing context
        // wrapper; anything else fails this check.
        D6.a_2.l(componentContext == null
                        || e_2.b(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        // The injected flag makes injection happen once, even though both B and C reach this
        // point.
        if (!injected) {
            injected = true;
            FragmentGeneratedComponent fragmentGeneratedComponent = (FragmentGeneratedComponent) d();
            PasswordDialog hiltFragmentHost = (PasswordDialog) this;
            fragmentGeneratedComponent.getClass();
        }
    }

    @Override
    public final void C(Context context) {
        super.C(context);
        initContext();
        if (!injected) {
            injected = true;
            FragmentGeneratedComponent fragmentGeneratedComponent = (FragmentGeneratedComponent) d();
            PasswordDialog hiltFragmentHost = (PasswordDialog) this;
            fragmentGeneratedComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater H(Bundle bundle) {
        LayoutInflater layoutInflater = super.H(bundle);
        // Cloning the inflater around the wrapper makes views inflated by this fragment see the
        // component context.
        return layoutInflater.cloneInContext(new g_2(layoutInflater, this));
    }

    @Override
    public final Object d() {
        // Double-checked lazy init: the volatile field plus the lock create exactly one e_2, even
        // across threads.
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
        // Returns null only before attach, when there is no base context and no wrapper has been
        // set up; otherwise it always returns the wrapper.
        if (super.o() == null && !contextInitialized) {
            return null;
        }
        initContext();
        return componentContext;
    }
}
