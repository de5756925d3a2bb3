/*
 * Leaves a Bugsnag breadcrumb with a fixed message each time this receiver gets a broadcast, and
 * does nothing else.
 */
package com.welbera.androidiptv.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bugsnag.android.Bugsnag

class UpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Bugsnag.leaveBreadcrumb("App Updated to 1740930877")
    }
}
