package app.update

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalRecyclerView
import androidx.constraintlayout.widget.Guideline
import app.binding.DetailsPanelBinding
import app.dialog.AlertDialog
import com.welbera.androidiptv.views.FocusConstraintLayout

/**
 * The view calls the content screens make in the form they make them: a failed focus search asks
 * [next] for the view to take the focus instead.
 */
fun FocusConstraintLayout.setOnFocusSearchFailed(next: (View, Int) -> View?) {
    onFocusSearchFailed = { direction -> next(this, direction)?.requestFocus() }
}

fun VerticalRecyclerView.setOnFocusSearchFailed(next: (View, Int) -> View?) {
    onFocusSearchFailed = { direction -> next(this, direction)?.requestFocus() }
}

fun VerticalRecyclerView.setOnFocusInsideViewChanged(listener: (Boolean) -> Unit) {
    onFocusInsideViewChanged = listener
}

/** Whether focus may leave the grid past its first / last item (the grid's focus-out setter). */
fun BaseGridView.u0(throughFront: Boolean, throughEnd: Boolean) {
    if (this is VerticalRecyclerView) setFocusOutAllowed(throughFront, throughEnd)
}

/** The alert's fragment manager and button actions under the names the content screens use. */
var AlertDialog.hostManager: FragmentManager?
    get() = manager
    set(value) { manager = value }

var AlertDialog.negativeListener: ((AlertDialog) -> Unit)?
    get() = negativeAction
    set(value) { negativeAction = value }

var AlertDialog.positiveListener: ((AlertDialog) -> Unit)?
    get() = positiveAction
    set(value) { positiveAction = value }

/** The S-mode layout is the one with the side menu. */
fun app.coroutines.AppSettings.isSideMenuLayout(): Boolean = isSMode

/** The guideline that splits the details from the lists. */
val DetailsPanelBinding.contentGuideline: Guideline get() = guideline28

/** The panel's root layout, the one that carries focus state and the overlay constraints. */
val DetailsPanelBinding.shadowView: View get() = backgroundView
