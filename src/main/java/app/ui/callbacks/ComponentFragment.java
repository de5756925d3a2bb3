package app.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.welbera.androidiptv.main.search.SearchFragment;

import app.details.DetailsFragmentBase;

import l0.p0_2;

/**
 * Base class of {@link SearchFragment} that wraps its context for the component and injects the
 * fragment once it is attached.
 */
public abstract class ComponentFragment extends DetailsFragmentBase
    implements O5.b_2 {

  /** Context wrapper handed out by {@link #o()}, created lazily. */
  public L5.g_2 componentContext;

  /** Flag computed from the base context; when set, {@link #o()} returns the wrapper even without a base context. */
  public boolean hasContext;
  /**
   * Volatile so the double-checked creation in d() hands other threads a fully built manager.
   */
  public volatile L5.e_2 componentManager;
  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final void B(Activity activity) {
    Q = true;
    L5.g_2 context = this.componentContext;
    // A retained fragment must not be attached to a different Activity.
    D6.a_2.l(
        context == null
            || L5.e_2.b(context) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");

    initContext();
    // Both B and C can run during attach; the flag lets only the first of them inject.
    if (!injected) {
      injected = true;
      ((SearchFragmentInjector) d()).inject((SearchFragment) this);
    }
  }

  @Override
  public final void C(Context context) {
    super.C(context);
    initContext();
    if (!injected) {
      injected = true;
      ((SearchFragmentInjector) d()).inject((SearchFragment) this);
    }
  }

  @Override
  public final LayoutInflater H(Bundle bundle) {
    LayoutInflater inflater = super.H(bundle);
    // Views inflated through the returned inflater see a new wrapper around the inflater and this
    // fragment.
    return inflater.cloneInContext(new L5.g_2(inflater, this));
  }

  @Override
  public final Object d() {
    // The lock is taken only while no manager exists, and the second check stops two threads from
    // both creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new L5.e_2(this);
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
    // Null only when there is no base context and the flag is unset; otherwise the wrapper is
    // built on first use.
    if (super.o() == null && !hasContext) {
      return null;
    }
    initContext();
    return componentContext;
  }

  public final void initContext() {
    // The wrapper is built once and then kept, and the flag is set only here, at that first build.
    if (componentContext == null) {
      Context context = super.o();
      componentContext = new L5.g_2(context, this);
      hasContext = I5.a_2.a(super.o());
    }
  }
}
