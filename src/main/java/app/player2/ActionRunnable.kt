package app.player2

import android.app.Activity
import androidx.fragment.app.SpecialEffectsController
import app.callbacks.ResultCallback
import app.dialog.AlertDialog

/** Runnable whose work is selected by [kind]. */
class ActionRunnable(
    val target: Any?,
    val kind: Int,
    val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            // Dismiss the dialog, then finish the player's activity with RESULT_OK.
            0 -> {
                // Throws ClassCastException unless target is an AlertDialog and, below, arg is a
                // PlayerFragment.
                val dialog = target as AlertDialog
                dialog.dismiss()
                val frag = arg as PlayerFragment
                // The result is set before finish() so it is delivered to the caller of the
                // activity.
                frag.requireActivity().setResult(Activity.RESULT_OK)
                frag.requireActivity().finish()
            }
            // Drop a finished operation from the pending and running lists.
            1 -> {
                val controller = target as SpecialEffectsController
                val operation = arg as SpecialEffectsController.Operation
                // Removing from both lists covers an operation in either state; removing an absent
                // one changes nothing.
                controller.pendingOperations.remove(operation)
                controller.runningOperations.remove(operation)
            }
            // Pass the target's code to the callback.
            else -> {
                // Both casts throw ClassCastException if this kind is built with other types.
                val code = (target as com.welbera.androidiptv.movie.EpisodeData).code
                (arg as ResultCallback).onResult(code)
            }
        }
    }
}
