package app.guide

import app.coroutines.tryOpenExternalPlayer
import app.main2.PlaybackMode
import app.main2.PlaylistItem
import app.state2.PlayerItemTypes
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun GuideFragment.playChannelCoroutine(
    channel: Channel,
    item: PlayerItem,
    program: Program?,
    fullscreen: Boolean,
) {
    try {
        val state = playerViewModel().playlistManager.state.value
        var playlistItem: PlaylistItem? = null

        if (state.playlistManager?.items?.isNotEmpty() == true) {
            playlistItem = state.playlistManager.currentItem()
        }

        withContext(Dispatchers.Main) {
            playerViewModel().saveLastPlayedChannel(channel)
            if (item == PlayerItemTypes.INTERNAL) {
                // Only a non-empty playlist yields playlistItem, so re-selecting the playing
                // channel needs an active playlist.
                if (playlistItem != null && channel.streamId == state.channel) {
                    // The chosen channel is the one currently playing
                    // If the currently playing channel's program is equal to the program the user has just chosen
                    if (program == null || program.id == state.program?.program?.id) {
                        // Start playback
                        if (accountViewModel().session.currentUser.username == "") {
                            // With an empty username no external player is opened; playback goes
                            // fullscreen in the app instead.
                            playerViewModel().setPlaybackMode(PlaybackMode.FULLSCREEN)
                            return@withContext
                        }

                        val url = playlistItem.buildStreamUrl(
                            accountViewModel().session.getUser()!!,
                            accountViewModel().session.server!!
                        )

                        // The current username is passed where the other branch passes a player
                        // package name.
                        requireContext().tryOpenExternalPlayer(
                            url,
                            accountViewModel().session.currentUser.username
                        )
                        // Returning skips play() below, so the running stream is not restarted.
                        return@withContext
                    }
                }

                // Change/start new channel
                playerViewModel().play(
                    channel,
                    guideViewModel().selectedIndex.value,
                    programId = program?.id ?: -1
                )

                if (fullscreen) {
                    playerViewModel().setPlaybackMode(PlaybackMode.FULLSCREEN)
                } else {
                    playerViewModel().setPlaybackMode(PlaybackMode.PREVIEW)
                }
            } else {
                // Non-internal players always get a "ts" stream URL built from the channel, not
                // the playlist.
                val url = channel.buildStreamUrl(
                    accountViewModel().session.getUser()!!,
                    accountViewModel().session.server!!, "ts"
                )

                requireContext().tryOpenExternalPlayer(
                    url,
                    item.packageName
                )
            }
        }
    } catch (e: Exception) {
        // Any failure, including a missing user or server from the !! calls, is only printed and
        // the play request is dropped.
        e.printStackTrace()
    }
}
