package navigation

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalRecyclerView
import app.binding.FragmentNavigationBinding
import com.welbera.androidiptv.R

/**
 * The column's keys: left on the column opens the sidebar menu again (the column keeps its
 * selection), right goes to the guide's grid where there is one; every other key goes to the list.
 */
class KeyInterceptHandler(
    private val fragment: NavigationFragment,
    private val list: VerticalRecyclerView,
    private val binding: FragmentNavigationBinding
) : BaseGridView.OnKeyInterceptListener {
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        // Right goes on to the guide's grid where the guide shows beside the column (the preview
        // above the grid is nearer, and takes Down as the next channel).
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && list.hasFocus())
            return list.rootView.findViewById<View>(R.id.epg_viewer)?.takeIf { it.isShown }?.requestFocus() ?: false
        if (event.action != KeyEvent.ACTION_DOWN || event.keyCode != KeyEvent.KEYCODE_DPAD_LEFT) return false
        if (!list.hasFocus()) return false
        fragment.mainViewModel.expandEvent.value = Unit
        return true
    }
}
