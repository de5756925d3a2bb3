/*
 * A one-argument callback whose kind sets both the fragment type that target is cast to and how
 * the argument is used: submitting an app list, opening the menu, resetting a player's screen
 * timer, hiding headers when focus arrives on a tablet, or mirroring playback state. If the kind
 * does not match the real target type, the call fails with ClassCastException.
 */
package sports

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import app.coroutines.isTablet
import app.mainscreen.MainViewModel
import app.main2.MainFragment
import app.player2.PlayerFragment
import com.welbera.androidiptv.main.apps.AppsFragment
import com.welbera.androidiptv.main.sports.SportsEventFragment
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState

class SportsFragmentCallback(private val kind: Int, private val target: Fragment) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        2 -> {
            val fragment = target as AppsFragment
            fragment.adapter.submitList(p1 as List<Nothing>)
            val adapter = fragment.adapter
            if (adapter.itemCount > 0) {
                // Preselect the first entry once items are available
                adapter.listener?.onItemSelected(adapter.getItem(0))
            }
            Unit
        }
        1 -> {
            p1 as Unit
            (target as MainFragment).onMenuClicked()
            Unit
        }
        3 -> {
            (target as PlayerFragment).resetScreenTimer(p1 as KeyEvent)
            Unit
        }
        0 -> {
            // Losing focus does nothing, and so does gaining focus on a phone; only a tablet that
            // gains focus hides the headers and cuts the controls to icons.
            val focused = p1 as Boolean
            if (focused) {
                val fragment = target as SportsEventFragment
                if (fragment.isTablet()) {
                    fragment.sharedViewModel.setHeadersHidden(true)
                    fragment.controlVisibility.setControlVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY)
                }
            }
            Unit
        }
        else -> {
            val state = p1 as PlaybackState
            (target as LocalPlayerFragment).playerViewModel.setPlaying(state == PlaybackState.PLAYING)
            Unit
        }
    }
}
