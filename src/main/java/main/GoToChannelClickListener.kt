/*
 * Finds the main screen's player view model under the left navigation container, then looks up the
 * reminder's channel in that model's scope and plays it full screen; the passed dialog is not
 * used.
 */
package main

import androidx.lifecycle.viewModelScope
import app.dialog.AlertDialog
import app.main2.MainFragment
import app.main2.MainFragmentSMode
import app.main2.PlaybackMode
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import kotlinx.coroutines.launch

/** The reminder popup's "Go to" button: the main screen plays the reminder's channel full screen. */
class GoToChannelClickListener(val activity: MainActivity, val channelId: Int) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        // Only the first child fragment of vLeftNav is checked; any fragment other than the two
        // main screen kinds, or none, returns without playing.
        val player = when (val main = activity.supportFragmentManager.findFragmentById(R.id.vLeftNav)
            ?.childFragmentManager?.fragments?.firstOrNull()) {
            is MainFragment -> main.playerViewModel
            is MainFragmentSMode -> main.playerViewModel
            else -> return
        }
        player.viewModelScope.launch {
            // An id with no matching channel ends the coroutine without changing playback.
            val channel = player.channelRepository.channelWithId(channelId) ?: return@launch
            player.play(channel, -1, -1)
            player.setPlaybackMode(PlaybackMode.FULLSCREEN)
        }
    }
}
