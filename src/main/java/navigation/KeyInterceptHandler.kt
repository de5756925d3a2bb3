package navigation

import android.view.KeyEvent
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalRecyclerView
import app.binding.FragmentNavigationBinding

/**
 * The column's keys: left on the column opens the sidebar menu again (the column keeps its
 * selection); every other key goes to the list.
 */
class KeyInterceptHandler(
    private val fragment: NavigationFragment,
    private val list: VerticalRecyclerView,
    private val binding: FragmentNavigationBinding
) : BaseGridView.OnKeyInterceptListener {
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN || event.keyCode != KeyEvent.KEYCODE_DPAD_LEFT) return false
        if (!list.hasFocus()) return false
        fragment.mainViewModel.expandEvent.value = Unit
        return true
    }
}
