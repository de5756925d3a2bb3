package app.main;

import callbacks.Executable;

import com.welbera.androidiptv.app.main.MainActivity;

import compat.ActivityDelegate;
import compat.AppCompatActivity;

public final class ActivityCallback implements Executable {

    public final int mode;
    public final AppCompatActivity target;

    public ActivityCallback(final AppCompatActivity target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                // Mode 0 needs a target that is both an InjectableActivity and a MainActivity.
                final InjectableActivity activity = (InjectableActivity) this.target;
                // The injected flag makes injection run at most once per activity; later calls do
                // nothing.
                if (!activity.injected) {
                    activity.injected = true;
                    MainActivityCallback injector = (MainActivityCallback) activity.getInjector();
                    injector.onActivity((MainActivity) activity);
                }
                return;
            default:
                final AppCompatActivity host = this.target;
                ActivityDelegate activityDelegate = host.getDelegate();
                activityDelegate.prepare();
                // Runs between prepare and create on the same delegate.
                host.savedStateRegistryController.registry.consumeRestoredState("androidx:appcompat");
                activityDelegate.create();
        }
    }
}
