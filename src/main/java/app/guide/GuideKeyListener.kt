/*
 * Handles D-pad and back keys on the guide by moving the fragment's focused column and, when
 * settings are live-only, opening the menu instead of leaving the screen. Returning true consumes
 * a key, and returning false lets default view handling proceed; right presses, most left presses
 * and back outside live-only mode rely on that.
 */
package app.guide

import android.view.KeyEvent
import android.view.View
import app.databinding.FragmentGuideBinding
import app.coroutines.isLiveOnly
import com.welbera.androidiptv.main.guide.GuideFragment

class GuideKeyListener(
    val binding: FragmentGuideBinding,
    val fragment: GuideFragment,
) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val b = binding
        val f = fragment
        val requester = b.focusView
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                f.focusColumn++
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // The value drops before the check, so a press from column -1 reaches -2 and opens
                // the menu, while a press from column 0 only reaches -1.
                f.focusColumn--
                // Moving left past the first column opens the menu in live-only mode
                if (f.mainViewModel().settings.isLiveOnly() && f.focusColumn < -1) {
                    f.menuViewModel.setMenuVisible(true)
                    requester.requestFocus()
                    return true
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                if (f.isSearchResultShown) {
                    f.isSearchResultShown = false
                    // Closing search results scrolls to the channel at the view model's selected
                    // position, and the key is consumed so the guide stays open.
                    val position = (f.guideViewModel().selectedPosition.value as Number).toInt()
                    f.scrollToChannel(position)
                    return true
                } else if (!f.setting.isLiveOnly()) {
                    return false
                } else {
                    f.menuViewModel.setMenuVisible(true)
                    requester.requestFocus()
                    return true
                }
            }
            else -> {
                return false
            }
        }
        return false
    }
}
