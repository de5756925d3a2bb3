/*
 * Sends the package-replaced broadcast to this app and idles the main looper so the manifest
 * receiver handles it. It then looks for the receiver's breadcrumb in the Bugsnag client.
 */
package com.welbera.androidiptv.update

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bugsnag.android.Bugsnag
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After an update the system tells the app's manifest receiver, which leaves a breadcrumb. */
@RunWith(RobolectricTestRunner::class)
class UpdateReceiverTest {
    @Test
    fun anUpdateLeavesItsBreadcrumb() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        // Without idling the looper, the receiver would not have run yet when the breadcrumbs are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Bugsnag.getClient().breadcrumbs.any { it.startsWith("App Updated to") })
    }
}
