/*
 * Chooses one of five callback bodies by the kind set at construction, and each body casts its
 * argument to the type its kind expects, so a mismatched or null argument throws.
 */
package app.callbacks3

import android.view.KeyEvent
import androidx.leanback.widget.VerticalRecyclerView
import com.welbera.androidiptv.views.FocusConstraintLayout

// Runs one of several callback bodies, chosen by kind.
class UiCallbackHandler(private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> run {
                val trackName = value as String
                Unit
            }
            1 -> run {
                val index = value as Int
                Unit
            }
            2 -> run {
                val focused = value as Boolean
                val defaultStyleRes = VerticalRecyclerView.DEFAULT_STYLE_RES
                Unit
            }
            3 -> run {
                val event = value as KeyEvent
                val initialValue = FocusConstraintLayout.INITIAL_VALUE
                // Kind 3 alone returns a Boolean instead of Unit, and that value is always false.
                false
            }
            else -> run {
                val track = value as String
                // Every kind outside 0 to 3, negatives included, lands here and prints the track
                // name to standard output.
                println("Audio track selected: $track")
                Unit
            }
        }
    }
}
