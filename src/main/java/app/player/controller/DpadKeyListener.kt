/*
 * Turns D-pad left and right into relative seeks of 5 000 ms back or forward through the live view
 * model. A seek happens only on key-down events that the fragment accepts.
 */
package app.player.controller

import android.view.KeyEvent
import android.view.View
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment

class DpadKeyListener(
    private val fragment: LiveControllerFragment
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // A press seeks on its key-down (its key-up only gives the toast of a channel without archive).
                if (fragment.shouldHandleKey(event!!) && event.action == KeyEvent.ACTION_DOWN) {
                    // Both arrow keys return true even when no seek runs, so they are consumed,
                    // while every other key returns false and passes on.
                    fragment.liveViewModel().seekTo(-5000L)
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (fragment.shouldHandleKey(event!!) && event.action == KeyEvent.ACTION_DOWN) {
                    fragment.liveViewModel().seekTo(5000L)
                }
            }
            else -> return false
        }
        return true
    }
}
