package app.mqtt;

import android.app.Notification;
import android.content.Intent;

public final class ForegroundNotificationReader {

    /**
     * Returns null when the extra is missing. The typed overload needs API 33.
     */
    public static Object getForegroundNotification(Intent intent) {
        return intent.getParcelableExtra("MqttService.FOREGROUND_SERVICE_NOTIFICATION", Notification.class);
    }

}
