/*
 * Performs Hilt injection into the receiver the first time it gets an intent; later calls do
 * nothing. The application must expose a generated component, and the subclass must be a
 * SystemsBroadcastReceiver, because the component is cast to ReceiverInjector and asked to inject
 * that type.
 */
package app.receivers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbera.androidiptv.receiver.SystemsBroadcastReceiver;

import dagger.hilt.android.internal.Contexts;
import dagger.hilt.internal.GeneratedComponentManager;

/** Base class for an {@link android.content.BroadcastReceiver} that is dependency injected. */
public abstract class InjectingBroadcastReceiver extends BroadcastReceiver {
  // Set to true under the lock once injection has happened.
  public volatile boolean injected = false;
  // Lock guarding injected
  public final Object lock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    // Double-checked locking: the volatile flag lets later calls skip the lock, and the check
    // inside it keeps two concurrent first calls from injecting twice.
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          final Application application = Contexts.getApplication(context.getApplicationContext());
          if (!(application instanceof GeneratedComponentManager)) {
            throw new IllegalArgumentException("Hilt BroadcastReceiver must be attached to "
                + "an @HiltAndroidApp Application. Found: " + application.getClass());
          }

          final Object component = ((GeneratedComponentManager) application).generatedComponent();
          ((ReceiverInjector) component).inject((SystemsBroadcastReceiver) this);
          // Set only after inject returns, so an exception there leaves the flag false and the
          // next receive tries again.
          injected = true;
        }
      }
    }
  }
}
