/*
 * Sets the light color a notification channel uses for its notification light.
 */
package app.dialog;

import android.app.NotificationChannel;

public final class NotificationChannelCompat {

    public static void enableLights(NotificationChannel notificationChannel) {
        // Opaque blue.
        notificationChannel.setLightColor(-16776961);
    }
}
