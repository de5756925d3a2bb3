/*
 * Two static helpers for MainActivity setup: one writes a color mode into a Configuration, the
 * other registers a broadcast receiver.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.welbera.androidiptv.app.main.MainActivity;

public final class ApiHelper {

    public static void setColorMode(
            Configuration config,
            int mode) {
        config.colorMode = mode;
    }

    public static void registerReceiverCompat(
            MainActivity activity,
            BroadcastReceiver preferencesReceiver,
            IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching this receiver.
        activity.registerReceiver(preferencesReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
