/*
 * Runs one of two setup steps when an AppCompatActivity's context becomes available, chosen by
 * mode. Mode 0 injects MainActivity's dependencies once through its generated component. Any other
 * mode installs the AppCompat view factory and hands the delegate its saved state.
 */
package app.main;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.welbera.androidiptv.app.main.MainActivity;


public final class ActivityCallback implements OnContextAvailableListener {

    public final int mode;
    public final AppCompatActivity target;

    public ActivityCallback(final AppCompatActivity target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (this.mode) {
            case 0:
                final InjectableActivity activity = (InjectableActivity) this.target;
                // The injected flag makes injection run at most once, even if the listener fires
                // again.
                if (!activity.getInjected()) {
                    activity.setInjected(true);
                    MainActivityCallback injector = (MainActivityCallback) activity.generatedComponent();
                    injector.onActivity((MainActivity) activity);
                }
                return;
            default:
                final AppCompatActivity host = this.target;
                AppCompatDelegate activityDelegate = host.getDelegate();
                activityDelegate.installViewFactory();
                // Consuming the restored state under this key removes it from the registry, and on
                // a fresh start the result is null.
                Bundle restoredState = host.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                activityDelegate.onCreate(restoredState);
        }
    }
}
