/*
 * Handles a click in one of three ways chosen by the integer kind. Kind 0 cycles the player's
 * scale mode and shows its name on the info line. Kind 1 moves playback to live. Any other kind
 * stores the file picker's current directory under the "rec_path" preference and then clears the
 * picker's selection. The target is cast to the fragment type its kind expects, so kind and
 * fragment must be paired when the listener is built.
 */
package app.player.controller

import android.view.View
import androidx.fragment.app.Fragment
import app.coroutines.getScaleModeName
import app.filepicker.FilePickerFragment
import app.state2.cacheWrite
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import app.main2.PlaylistManager

class ControllerClickListener(private val kind: Int, private val target: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as LiveControllerFragment).let { fragment ->
                fragment.playerViewModel().changeScaleMode()
                fragment.liveViewModel().showInfo(
                    fragment.playerViewModel().scaleMode.value.getScaleModeName()
                )
            }
            1 -> (target as LiveControllerFragment).let { fragment ->
                when (val state = fragment.playerViewModel().playlistManager.state.value) {
                    // An idle playlist manager is left alone, and in other states a null
                    // playlistManager also leads to no call.
                    PlaylistManager.PlaybackState.IDLE -> {}
                    else -> state.playlistManager?.goLive()
                }
            }
            else -> (target as FilePickerFragment).let { fragment ->
                fragment.viewModel.settings.store.preference("rec_path").cacheWrite(fragment.currentDir?.path!!)
                fragment.updateSelection(isSelected = false, allowIgnoring = false)
            }
        }
    }
}
