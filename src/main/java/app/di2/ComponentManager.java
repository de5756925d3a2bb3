/*
 * Lazily creates one FragmentInjector for a fragment. generatedComponent() uses double-checked
 * locking so that createFragmentComponent() runs once. That call needs the fragment attached to a
 * host that implements GeneratedComponentManager. The host's FragmentComponentEntryPoint supplies
 * a FragmentComponentBuilder, and its fields a and c, together with the fragment, build the
 * injector. unwrapContext is a separate static helper that strips ContextWrapper layers.
 */
package app.di2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.di.ActivityModule;
import app.di.AppComponent2;
import app.di.FragmentComponentBuilder;
import app.di.FragmentInjector;

public final class ComponentManager implements GeneratedComponentManager<Object> {

    public final Object lock = new Object();

    public final Fragment fragment;

    /**
     * Volatile so that a reader outside the lock sees a fully built injector.
     */
    public volatile FragmentInjector component;

    public ComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The loop stops at the first Activity or at the first context that is not a ContextWrapper.
     * An Activity is itself a ContextWrapper, so only the Activity check halts the loop there. A
     * null input returns null.
     */
    public static final Context unwrapContext(Context context) {
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public final FragmentInjector createFragmentComponent() {
        Fragment fragment = this.fragment;
        // getHost() is null before attach, so creating the component too early fails here with a
        // NullPointerException.
        Object host = fragment.getHost();
        if (host == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        // The host must implement GeneratedComponentManager. The message reports the class actually
        // found.
        Preconditions.checkState(host instanceof GeneratedComponentManager,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                host.getClass());
        Object currentHost = fragment.getHost();
        // The entry point is resolved on the host activity, so the fragment component is built
        // from parts that the activity-level component exposes.
        FragmentComponentBuilder componentHolder = ((FragmentComponentEntryPoint) EntryPoints.get(currentHost, FragmentComponentEntryPoint.class)).activityComponentProvider();
        componentHolder.getClass();
        // Every fragment component is bound to its own fragment.
        Fragment dependency = fragment;
        AppComponent2 secondComponent = (AppComponent2) componentHolder.a;
        ActivityModule activityModule = (ActivityModule) componentHolder.c;
        return new FragmentInjector(secondComponent, activityModule, dependency);
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            Object obj = this.lock;
            synchronized (obj) {
                if (this.component == null) {
                    this.component = createFragmentComponent();
                }
            }
        }
        return this.component;
    }

    public interface FragmentComponentEntryPoint {
        FragmentComponentBuilder activityComponentProvider();
    }
}
