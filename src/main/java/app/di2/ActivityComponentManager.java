/*
 * Lazily builds and caches one ActivityModule for an UpdateDialogActivity. generatedComponent()
 * uses double-checked locking on lock, so createActivityComponent() runs at most once even when
 * threads race. Creation first requires the Application to implement GeneratedComponentManager. It
 * then asks the ComponentFactory, through a Hilt entry point, for an EditTextHelper builder, and
 * that builder's two fields go into the ActivityModule constructor. getSavedStateHandleHolder
 * delegates to the same factory.
 */
package app.di2;

import android.app.Activity;
import android.app.Application;

import app.di.ActivityModule;
import app.di.AppComponent;
import app.di.AppComponent2;
import app.di.EditTextHelper;

import app.update2.UpdateDialogActivity;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;

public final class ActivityComponentManager implements GeneratedComponentManager<Object> {

    public final Object lock = new Object();

    public final UpdateDialogActivity activity;

    public final ComponentFactory factory;

    /**
     * Written once, under lock. It is volatile so that a thread seeing a non-null value outside
     * the lock also sees a fully built component.
     */
    public volatile ActivityModule component;

    public ActivityComponentManager(UpdateDialogActivity activity) {
        this.activity = activity;
        this.factory = new ComponentFactory(activity);
    }

    public final ActivityModule createActivityComponent() {
        Activity activity = this.activity;
        // Fails fast when the Application doesn't implement GeneratedComponentManager. The message
        // differs when the plain Application class is in use, meaning no custom class is named in
        // the manifest.
        if (!(activity.getApplication() instanceof GeneratedComponentManager)) {
            String message = new StringBuilder("Hilt Activity must be attached to an @HiltAndroidApp Application. ")
                    .append(Application.class.equals(activity.getApplication().getClass())
                    ? "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
                    : "Found: " + String.valueOf(activity.getApplication().getClass())).toString();
            throw new IllegalStateException(message);
        }
        // EntryPoints.get resolves against the factory, so the factory must expose
        // ActivityComponentEntryPoint. The getClass() call after it throws NullPointerException if
        // the builder is null.
        EditTextHelper editTextHelperComponentBuilder = ((ActivityComponentEntryPoint) EntryPoints.get(this.factory, ActivityComponentEntryPoint.class)).componentBuilder();
        editTextHelperComponentBuilder.getClass();
        // The builder's second field becomes the AppComponent and its first field the
        // AppComponent2. The ActivityModule constructor takes them in the reverse order, with
        // AppComponent2 first.
        AppComponent appComponent = (AppComponent) editTextHelperComponentBuilder.second;
        AppComponent2 appComponent2 = (AppComponent2) editTextHelperComponentBuilder.first;
        return new ActivityModule(appComponent2, appComponent);
    }

    @Override
    public final Object generatedComponent() {
        // This is the fast path without locking. The check is repeated inside the synchronized
        // block because another thread may have created the component between the two checks.
        if (this.component == null) {
            Object obj = this.lock;
            synchronized (obj) {
                if (this.component == null) {
                    this.component = createActivityComponent();
                }
            }
        }
        return this.component;
    }

    public final EpgRowAdapter getSavedStateHandleHolder() {
        return this.factory.getSavedStateHandleHolder();
    }

    public interface ActivityComponentEntryPoint {
        EditTextHelper componentBuilder();
    }
}
