package ui.sports

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import app.dialog.ContextMenuDialog
import app.main2.PlaybackMode
import app.coroutines.tryOpenExternalPlayer
import app.preview.LivePlayerViewModel
import app.repository.RemoteRepository

/** A sports screen's channel picks: the account's repository and the channel picked last. */
interface ChannelPicks {
    val repository: RemoteRepository
    var selectedChannel: ChannelResult?
}

/**
 * Handles a channel picked from the context menu: a new channel is played in
 * the preview, the already selected one goes fullscreen or to the external player. A pick of the
 * sports guide's channels row comes without a menu.
 */
class ChannelMenuSelector(
    val results: List<ChannelResult>,
    val callback: ContextMenuDialog?,
    val fragment: Fragment,
    val picks: ChannelPicks
) : (Menu) -> Unit {
    private val channelViewModel = lazy { ViewModelProvider(fragment.requireActivity())[LivePlayerViewModel::class.java] }

    override fun invoke(menu: Menu) {
        // Matches the menu id against stream ids; if no result matches, nothing is played but the
        // menu is still closed below.
        val selected = results.firstOrNull { it.streamId == menu.id }
        selected?.let { channel ->
            val current = picks.selectedChannel
            // A second pick of the already selected channel escalates playback instead of
            // restarting it.
            if (current?.streamId == channel.streamId) {
                // An empty external player setting means play fullscreen in-app.
                if (picks.repository.settings.externalPlayer == "") {
                    channelViewModel.value.setPlaybackMode(PlaybackMode.FULLSCREEN)
                } else {
                    // The user and server are asserted non-null; if either is missing this throws.
                    // A null URL opens nothing.
                    picks.selectedChannel?.let { ch ->
                        val url = ch.buildStreamUrl(
                            picks.repository.user!!,
                            picks.repository.server!!,
                            "ts"
                        )
                        if (url != null) {
                            tryOpenExternalPlayer(
                                fragment.requireActivity(),
                                url,
                                picks.repository.settings.externalPlayer
                            )
                        }
                    }
                }
            } else {
                channelViewModel.value.playChannel(channel)
                // The selection is updated only after playback starts, so the next pick of this
                // channel escalates.
                picks.selectedChannel = channel
            }
        }
        // The menu is closed whether or not a channel matched.
        callback?.dismiss()
    }
}
