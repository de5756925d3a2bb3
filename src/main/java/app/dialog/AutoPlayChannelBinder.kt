/*
 * Builds the SwitchesBinding for the auto-play dialog by looking up its child views by id. The
 * layout and title views are only checked for presence, and the three switches are passed on. Any
 * absent view throws with its resource name, and a root that is not a FrameLayout fails the cast.
 */
package app.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.SwitchesBinding
import com.welbera.androidiptv.R
import com.google.android.material.switchmaterial.SwitchMaterial

internal object AutoPlayChannelBinder {
    fun bindView(view: View): SwitchesBinding {
        val id = R.id.layout
        // The result is discarded; this line only makes the binder fail if the layout is missing.
        ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: missingView(view, id)
        val id1 = R.id.switchOne
        val switchOne = ViewBindings.findChildViewById<SwitchMaterial>(view, id1) ?: missingView(view, id1)
        val id2 = R.id.switchThree
        val switchThree = ViewBindings.findChildViewById<SwitchMaterial>(view, id2) ?: missingView(view, id2)
        val id3 = R.id.switchTwo
        val switchTwo = ViewBindings.findChildViewById<SwitchMaterial>(view, id3) ?: missingView(view, id3)
        val id4 = R.id.title
        ViewBindings.findChildViewById<TextView>(view, id4) ?: missingView(view, id4)
        // The cast throws ClassCastException for any other root type.
        view as FrameLayout
        // Arguments go in the constructor's order one, two, three. Swapping them would bind each
        // switch to the wrong field.
        return SwitchesBinding(switchOne, switchTwo, switchThree)
    }

    private fun missingView(
        view: View,
        id: Int
    ): Nothing {
        // The message gives the resource name of the id that was not found.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    id
                )
            )
        )
    }
}
