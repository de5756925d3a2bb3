/*
 * Wraps a fragment's context so that layout inflation goes through an inflater cloned into this
 * wrapper. getSystemService returns that clone for the layout inflater service and forwards every
 * other name to the base context. The clone and the inflater it came from are cached in two
 * fields. An observer on the fragment's lifecycle clears both fields at ON_DESTROY. The two
 * constructors differ only in where the source inflater comes from: one fetches it lazily from the
 * base context, the other receives it up front.
 */
package app.di2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ComponentContextWrapper extends ContextWrapper {

    /**
     * Inflater cloned into this wrapper and handed to callers. It is null until first requested
     * and again after destroy.
     */
    public LayoutInflater inflater;

    /**
     * Source of the clone. The LayoutInflater constructor sets it; otherwise it is looked up on
     * the first request.
     */
    public LayoutInflater baseInflater;

    public ComponentContextWrapper(Context base, Fragment fragment) {
        super(base);
        base.getClass();
        // Drop the cached inflaters once the fragment is destroyed
        LifecycleEventObserver lifecycleStarter = new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ComponentContextWrapper componentContextWrapper = ComponentContextWrapper.this;
                    componentContextWrapper.getClass();
                    componentContextWrapper.baseInflater = null;
                    componentContextWrapper.inflater = null;
                }
            }
        };
        this.baseInflater = null;
        fragment.getClass();
        fragment.getLifecycle().addObserver(lifecycleStarter);
    }

    @Override
    public final Object getSystemService(String name) {
        if (!"layout_inflater".equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        // After ON_DESTROY has cleared both fields, a later request rebuilds them from the base
        // context. This holds even for a wrapper made by the LayoutInflater constructor.
        LayoutInflater layoutInflaterCloneInContext = this.inflater;
        if (layoutInflaterCloneInContext == null) {
            if (this.baseInflater == null) {
                this.baseInflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
            }
            // cloneInContext(this) gives views inflated through the clone this wrapper as their
            // context instead of the bare base context.
            layoutInflaterCloneInContext = this.baseInflater.cloneInContext(this);
            this.inflater = layoutInflaterCloneInContext;
        }
        return layoutInflaterCloneInContext;
    }

    public ComponentContextWrapper(LayoutInflater baseInflater, Fragment fragment) {
        super(baseInflater.getContext());
        baseInflater.getClass();
        // Drop the cached inflaters once the fragment is destroyed
        LifecycleEventObserver lifecycleStarter = new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ComponentContextWrapper componentContextWrapper = ComponentContextWrapper.this;
                    componentContextWrapper.getClass();
                    componentContextWrapper.baseInflater = null;
                    componentContextWrapper.inflater = null;
                }
            }
        };
        // Stored as the clone source, so the first getSystemService call skips the lookup on the
        // base context.
        this.baseInflater = baseInflater;
        fragment.getClass();
        fragment.getLifecycle().addObserver(lifecycleStarter);
    }
}
