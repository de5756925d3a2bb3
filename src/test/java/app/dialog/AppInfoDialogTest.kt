/*
 * Seeds Robolectric's storage-stats shadow with cache and data byte counts for this package, then
 * opens AppInfoDialog. It checks that the dialog shows the package name, the version as name then
 * code in parentheses, and both sizes as app.state2.formatFileSize renders them. Its button is
 * then expected to close it.
 */
package app.dialog

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import androidx.fragment.app.FragmentActivity
import com.welbera.androidiptv.R
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStorageStatsManager

@RunWith(RobolectricTestRunner::class)
class AppInfoDialogTest {

    @Test
    fun showsThePackageVersionAndStorageFromStorageStats() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val statsManager = activity.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        // StorageStats is built through reflection, with the constructor and the cacheBytes and
        // dataBytes fields made accessible first; cache is 2048 bytes and data 5 * 1024 * 1024 =
        // 5,242,880 bytes.
        val stats = StorageStats::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        StorageStats::class.java.getDeclaredField("cacheBytes").apply { isAccessible = true }.setLong(stats, 2048L)
        StorageStats::class.java.getDeclaredField("dataBytes").apply { isAccessible = true }.setLong(stats, 5L * 1024 * 1024)
        (shadowOf(statsManager) as ShadowStorageStatsManager)
            .addStorageStats(StorageManager.UUID_DEFAULT, activity.packageName, Process.myUserHandle(), stats)

        // The stats are registered under the default volume, this package and the current user, so
        // only a lookup with that key finds them.
        val dialog = AppInfoDialog()
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()

        assertEquals(activity.packageName, text(R.id.packageName))
        assertEquals("${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})", text(R.id.version))
        // The expected text comes from the same formatter, so the test does not depend on its
        // units or rounding.
        assertEquals(app.state2.formatFileSize(2048L), text(R.id.cacheSize))
        assertEquals(app.state2.formatFileSize(5L * 1024 * 1024), text(R.id.dataSize))

        view.findViewById<TextView>(R.id.button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The button's dismissal runs on the looper idle above, after which the dialog is no
        // longer added.
        assertFalse(dialog.isAdded)
    }
}
