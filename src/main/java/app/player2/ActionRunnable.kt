package app.player2

import android.app.Activity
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
                // The controller (androidx.fragment's SpecialEffectsController) is internal to the
                // library, so its lists are reached by their field names.
                val controller = target!!
                val operation = arg
                // Removing from both lists covers an operation in either state; removing an absent
                // one changes nothing.
                operations(controller, "pendingOperations").remove(operation)
                operations(controller, "runningOperations").remove(operation)
            }
            // Pass the target's code to the callback.
            else -> {
                // Both casts throw ClassCastException if this kind is built with other types.
                val code = (target as com.welbera.androidiptv.movie.EpisodeData).code
                (arg as ResultCallback).onResult(code)
            }
        }
    }

    /** The controller's operation list held in the field [name]. */
    @Suppress("UNCHECKED_CAST")
    private fun operations(controller: Any, name: String): MutableList<Any?> {
        val field = controller.javaClass.getDeclaredField(name)
        field.isAccessible = true
        return field.get(controller) as MutableList<Any?>
    }
}
