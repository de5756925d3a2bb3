package input

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalRecyclerView
import app.mainscreen.MainViewModel.ControlVisibilityState
import com.welbera.androidiptv.main.guide.GuideFragment

/**
 * The keys the guide's category column sees before it moves focus: right into the grid folds the
 * side menu to its icons and hides the column; left and Back show the menu again (Back also takes
 * focus to the left). The other keys go on to the column.
 */
class CategoryKeyInterceptor(
    private val fragment: GuideFragment,
    private val list: VerticalRecyclerView,
) : BaseGridView.OnKeyInterceptListener {
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    fragment.mainViewModel.setControlVisibility(ControlVisibilityState.ICONS_ONLY)
                    fragment.filterViewModel.setEnabled(false)
                    // The grid, as wide as the screen, starts under the column, so a focus search to
                    // the right passes it for the preview above it: the grid takes the focus here.
                    return fragment.binding.epgViewer.requestFocus()
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> fragment.mainViewModel.setControlVisibility(ControlVisibilityState.VISIBLE)
                KeyEvent.KEYCODE_BACK -> {
                    fragment.mainViewModel.setControlVisibility(ControlVisibilityState.VISIBLE)
                    list.requestFocus(View.FOCUS_LEFT)
                }
            }
        }
        return false
    }
}
