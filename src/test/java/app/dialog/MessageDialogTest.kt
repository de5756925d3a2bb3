/*
 * Builds a Message with Gson from JSON whose body holds HTML, shows it in MessageDialog, and
 * checks that the message text has the markup stripped, so "<b>Maintenance</b> tonight" reads
 * "Maintenance tonight".
 */
package app.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.binding.FrameTextBinding
import com.google.gson.Gson
import com.welbera.dataprovider.models.Message
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {

    @Test
    fun showsTheMessageBodyFromItsHtml() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val message = Gson().fromJson("""{"id":7,"message":"<b>Maintenance</b> tonight"}""", Message::class.java)
        val dialog = MessageDialog().apply { this.message = message }
        dialog.show(activity.supportFragmentManager, null)
        // Idling runs the show transaction so requireView returns the dialog's view.
        shadowOf(Looper.getMainLooper()).idle()

        val binding = FrameTextBinding.bind(dialog.requireView())
        assertEquals("Maintenance tonight", binding.messageText.text.toString())
    }
}
