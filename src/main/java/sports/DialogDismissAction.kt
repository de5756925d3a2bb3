/*
 * A two-argument callback chosen by kind: kind 0 only checks that the first argument is an Int,
 * and any other kind dismisses the dialog if it is non-null.
 */
package sports

import android.content.DialogInterface

class DialogDismissAction(private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Item selection is ignored
        0 -> {
            p1 as Int
            Unit
        }
        else -> {
            val dialog = p1 as DialogInterface?
            p2 as Int
            dialog?.dismiss()
            Unit
        }
    }
}
