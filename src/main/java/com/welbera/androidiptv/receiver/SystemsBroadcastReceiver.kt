/*
 * Starts the app after the device boots, when the autoStart setting is on.
 */
package com.welbera.androidiptv.receiver

import android.content.Context
import android.content.Intent
import com.welbera.androidiptv.start.StartActivity
import app.coroutines.AppSettings
import app.receivers.InjectingBroadcastReceiver as InjectedBroadcastReceiver
import app.state2.logTagged

class SystemsBroadcastReceiver : InjectedBroadcastReceiver() {
    /**
     * Read on boot; if it is still unset, the lateinit access throws and the catch below only logs
     * it.
     */
    lateinit var settings: AppSettings
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        try {
            when (intent.action) {
                Intent.ACTION_BOOT_COMPLETED -> {
                    logTagged("AutoStart: Booted ${settings.autoStart}")
                    if (settings.autoStart) {
                        logTagged("AutoStart: start app")
                        val intentActivity = Intent(context, StartActivity::class.java)
                        intentActivity.addCategory(Intent.CATEGORY_LAUNCHER)
                        // A receiver's context is not an activity, so the activity must be started
                        // in a new task.
                        intentActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intentActivity)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is logged with its stack trace and not rethrown, so the boot broadcast
            // ends normally.
            logTagged("AutoStart:Exception:" + e.localizedMessage)
            e.printStackTrace()
        }
    }
}
