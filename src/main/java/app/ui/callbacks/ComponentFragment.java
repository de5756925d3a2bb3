package app.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.welbera.androidiptv.main.search.SearchFragment;

import app.details.DetailsFragmentBase;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.di2.ComponentContextWrapper;
import app.di2.ComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base class of {@link SearchFragment} that wraps its context for the component and injects the
 * fragment once it is attached.
 */
public abstract class ComponentFragment extends DetailsFragmentBase
    implements GeneratedComponentManager<Object> {

  /** Context wrapper handed out by {@link #getContext()}, created lazily. */
  public ContextWrapper componentContext;

  /** Flag computed from the base context; when set, {@link #getContext()} returns the wrapper even without a base context. */
  public boolean hasContext;
  /**
   * Volatile so the double-checked creation in generatedComponent() hands other threads a fully built manager.
   */
  public volatile ComponentManager componentManager;
  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper context = this.componentContext;
    // A retained fragment must not be attached to a different Activity.
    Preconditions.checkState(
        context == null
            || ComponentManager.unwrapContext(context) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");

    initContext();
    // Both onAttach overloads can run during attach; the flag lets only the first of them inject.
    if (!injected) {
      injected = true;
      ((SearchFragmentInjector) generatedComponent()).inject((SearchFragment) this);
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    if (!injected) {
      injected = true;
      ((SearchFragmentInjector) generatedComponent()).inject((SearchFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Views inflated through the returned inflater see a new wrapper around the inflater and this
    // fragment.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // The lock is taken only while no manager exists, and the second check stops two threads from
    // both creating one.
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

  /** Redeclared so the Kotlin screen on this base (SearchFragment) can override its details view model. */
  @Override
  public abstract app.details.DetailsViewModel getDetailsViewModel();

  @Override
  public final Context getContext() {
    // Null only when there is no base context and the flag is unset; otherwise the wrapper is
    // built on first use.
    if (super.getContext() == null && !hasContext) {
      return null;
    }
    initContext();
    return componentContext;
  }

  public final void initContext() {
    // The wrapper is built once and then kept, and the flag is set only here, at that first build.
    if (componentContext == null) {
      Context context = super.getContext();
      componentContext = new ComponentContextWrapper(context, this);
      hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
