package app.callbacks3

import dev.cydalor.onplayer.core.VideoView
import androidx.fragment.app.DialogFragment
import theme.preview.ThemePreviewDialog

// Runs one of several callback bodies, chosen by kind.
class PlayerActionHandler(private val kind: Int) : (Any?) -> Any? {
    /** The name the theme preview's click (ActionClickListener2 kind 0) runs it by. */
    fun handle(value: Any?): Any? = invoke(value)

    override operator fun invoke(value: Any?): Any? {
        // Any kind other than 0 or 1 is treated as a theme preview dialog.
        return when (kind) {
            0 -> run {
                // The cast only checks the value's type; a value of another type throws
                // ClassCastException.
                value as dev.cydalor.onplayer.core.VideoPlayer.PlaybackError
                Unit
            }
            1 -> run {
                val videoEvent = value as VideoView.AspectRatio
                VideoView.AspectRatio.AR_BEST_FIT
                Unit
            }
            else -> run {
                val themeName: DialogFragment = value as ThemePreviewDialog
                // Calls dismiss on the dialog; this is the only branch that acts on its value.
                themeName.dismiss()
                Unit
            }
        }
    }
}
