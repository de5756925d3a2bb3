package app.di2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import f0.l_2;
import f0.t_2;

import app.di.ActivityModule;
import app.di.AppComponent2;
import app.di.FragmentInjector;

public final class ComponentManager implements O5.b_2<Object> {

    public final Object lock = new Object();

    public final l_2 fragment;

    public volatile FragmentInjector component;

    public ComponentManager(l_2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Peels ContextWrapper layers until it reaches an Activity or a non-wrapper. An Activity is
     * itself a ContextWrapper, so it stops there instead of unwrapping further.
     */
    public static final Context unwrapContext(Context context) {
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public final FragmentInjector createFragmentComponent() {
        l_2 fragment = this.fragment;
        t_2.a_2 host = fragment.G;
        // The component cannot be built before the fragment has a host; this throws
        // NullPointerException instead.
        if ((host == null ? null : host.this$0) == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        // The host must implement O5.b_2. The message reports the class actually found.
        D6.a_2.l((host == null ? null : host.this$0) instanceof O5.b_2,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                (host == null ? null : host.this$0).getClass());
        t_2.a_2 currentHost = fragment.G;
        K.f_2 componentHolder = ((FragmentComponentEntryPoint) G5.a_2.g(currentHost != null ? currentHost.this$0 : null, FragmentComponentEntryPoint.class)).activityComponentProvider();
        componentHolder.getClass();
        // Every fragment component gets its own new H6.f_2 instance.
        H6.f_2 dependency = new H6.f_2();
        AppComponent2 secondComponent = (AppComponent2) componentHolder.a;
        ActivityModule activityModule = (ActivityModule) componentHolder.b;
        return new FragmentInjector(secondComponent, activityModule, dependency);
    }

    @Override
    public final Object d() {
        // Double-checked locking on a volatile field, so only one FragmentInjector is created per
        // fragment.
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
        K.f_2 activityComponentProvider();
    }
}
