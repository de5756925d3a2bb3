package ui.sports

import com.welbera.androidiptv.main.sports.automated.AutoSportsFragment
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import app.dialog.ContextMenuDialog
import app.main2.PlaybackMode
import app.coroutines.tryOpenExternalPlayer

/**
 * Handles a channel picked from the context menu: a new channel is played in
 * the preview, the already selected one goes fullscreen or to the external player.
 */
class ChannelMenuSelector(
    val results: List<ChannelResult>,
    val callback: ContextMenuDialog,
    val fragment: AutoSportsFragment
) : (Menu) -> Unit {
    override fun invoke(menu: Menu) {
        // Matches the menu id against stream ids; if no result matches, nothing is played but the
        // menu is still closed below.
        val selected = results.firstOrNull { it.streamId == menu.id }
        selected?.let { channel ->
            val current = fragment.sportsViewModel.selectedChannel
            // A second pick of the already selected channel escalates playback instead of
            // restarting it.
            if (current?.streamId == channel.streamId) {
                // An empty external player setting means play fullscreen in-app.
                if (fragment.automatedViewModel.value.repository.settings.externalPlayer == "") {
                    fragment.channelViewModel.value.setPlaybackMode(PlaybackMode.FULLSCREEN)
                } else {
                    // The user and server are asserted non-null; if either is missing this throws.
                    // A null URL opens nothing.
                    fragment.sportsViewModel.selectedChannel?.let { ch ->
                        val url = ch.buildStreamUrl(
                            fragment.automatedViewModel.value.repository.user!!,
                            fragment.automatedViewModel.value.repository.server!!,
                            "ts"
                        )
                        if (url != null) {
                            tryOpenExternalPlayer(
                                fragment.requireActivity(),
                                url,
                                fragment.automatedViewModel.value.repository.settings.externalPlayer
                            )
                        }
                    }
                }
            } else {
                fragment.channelViewModel.value.playChannel(channel)
                // The selection is updated only after playback starts, so the next pick of this
                // channel escalates.
                fragment.sportsViewModel.selectedChannel = channel
            }
        }
        // The menu is closed whether or not a channel matched.
        callback.dismiss()
    }
}
