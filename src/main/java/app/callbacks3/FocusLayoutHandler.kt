/*
 * Chooses a callback body by the kind set at construction: kind 0 takes a VideoPlayer.VideoSize,
 * every other kind takes a Boolean, and both return Unit.
 */
package app.callbacks3

import com.welbera.androidiptv.views.FocusConstraintLayout

// Runs one of several callback bodies, chosen by kind.
class FocusLayoutHandler(private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> run {
                // An argument of another type, or null, makes this cast throw.
                val focusRequester = value as dev.cydalor.onplayer.core.VideoPlayer.VideoSize
                Unit
            }
            else -> run {
                val hasFocus = value as Boolean
                val initialValue = FocusConstraintLayout.INITIAL_VALUE
                Unit
            }
        }
    }
}
