/*
 * Shows an AlertDialog with a title, a message and only a positive label and action, then checks
 * the bound views and the click path. With no second label set the second button is expected to be
 * GONE. Pressing the first button passes the dialog itself to positiveAction and removes it from
 * the fragment manager.
 */
package app.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.binding.FrameButtonsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertDialogTest {

    @Test
    fun positiveButtonRunsTheActionAndDismisses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var pressed: AlertDialog? = null
        val dialog = AlertDialog().apply {
            manager = activity.supportFragmentManager
            title = "Exit"
            message = "Are you sure, do you want to exit?"
            positiveText = "Exit"
            positiveAction = { pressed = it }
        }
        dialog.show()
        // Idling the main looper runs the pending fragment transaction, so requireView has a view
        // to bind.
        shadowOf(Looper.getMainLooper()).idle()

        val binding = FrameButtonsBinding.bind(dialog.requireView())
        assertEquals("Exit", binding.titleView.text.toString())
        assertEquals("Are you sure, do you want to exit?", binding.textView.text.toString())
        assertEquals(View.GONE, binding.secondButton.visibility)

        binding.firstButton.performClick()
        // The click's dismissal is also queued, so the looper is idled again before isAdded is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(dialog, pressed)
        // False here shows the positive click also dismissed the dialog.
        assertFalse(dialog.isAdded)
    }
}
