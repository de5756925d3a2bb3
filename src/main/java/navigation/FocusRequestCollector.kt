package navigation

import androidx.lifecycle.Observer
import androidx.leanback.widget.VerticalRecyclerView

/** A focus request for a position selects that row of the column and gives it the focus. */
class FocusRequestCollector(private val fragment: NavigationFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        // The request a new view is handed again is not repeated on the way back from playback.
        if (value < 0 || fragment.activityViewModel.isMediaBackStacked) return
        val list = fragment.binding.topView
        list.setSelectedPosition(value)
        list.post {
            (list as VerticalRecyclerView).findViewHolderForAdapterPosition(value)?.itemView?.requestFocus()
        }
    }
}
