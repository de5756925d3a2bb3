package app.lists

import androidx.recyclerview.widget.RecyclerView
import navigation.NavigationFragment

/**
 * The commit callback of a list submission (ListAdapter.submitList), run once the new list is
 * shown; [kind] picks what to do and [target] is the screen it acts on.
 */
class ListCallback(private val kind: Int, private val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            6 -> {
                // The navigation column: the list is in place, so the selected row is brought
                // back into view (nothing when no row is selected).
                val fragment = target as NavigationFragment
                if (fragment.view == null) return
                val position = fragment.navigationState.selectedPosition
                if (position >= 0 && position < fragment.adapter.itemCount) {
                    (fragment.binding.topView as? RecyclerView)?.scrollToPosition(position)
                }
            }
        }
    }
}
