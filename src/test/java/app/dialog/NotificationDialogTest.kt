/*
 * Shows NotificationDialog for a PushNotification and checks where its parts land. The HTML
 * message, tags removed, goes to the title view, and the notification's title goes to the subtitle
 * view. Dismissing it removes the dialog and hands dialogCallback a Bundle whose "topic" is the
 * notification's first constructor argument.
 */
package app.dialog

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.binding.FrameTitlesBinding
import app.settings.PushNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationDialogTest {

    @Test
    fun aPushedNotificationShowsItsMessageAndTitleAndReportsItsClosing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var closed: Bundle? = null
        val dialog = NotificationDialog().apply {
            manager = activity.supportFragmentManager
            notification = PushNotification("news", "Maintenance", "<b>Tonight</b> 02:00-03:00")
            dialogCallback = androidx.fragment.app.FragmentResultListener { _, result -> closed = result }
        }
        dialog.show(dialog.manager!!, null)
        shadowOf(Looper.getMainLooper()).idle()

        val binding = FrameTitlesBinding.bind(dialog.requireView())
        assertEquals("Tonight 02:00-03:00", binding.titleView.text.toString())
        assertEquals("Maintenance", binding.subtitleView.text.toString())

        dialog.dismiss()
        // The callback's result is only read after the looper runs the queued removal.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        assertEquals("news", closed!!.getString("topic"))
    }
}
