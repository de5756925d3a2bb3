package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The notification channel of the EPG sync's foreground notification.
 */
@RequiresApi(Build.VERSION_CODES.O)
object SyncChannelFactory {
    fun create(channelId: String): NotificationChannel =
        NotificationChannel(channelId, "EPG Sync", NotificationManager.IMPORTANCE_LOW)
}
