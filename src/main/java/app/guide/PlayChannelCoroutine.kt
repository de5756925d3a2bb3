package app.guide

import app.coroutines.tryOpenExternalPlayer
import app.main2.PlaybackMode
import app.main2.PlaylistManager.PlaylistItem
import app.state2.PlayerPresets
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GuideFragment.openPlayer(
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
            if (item == PlayerPresets.DEFAULT_PLAYER) {
                // Only a non-empty playlist yields playlistItem, so re-selecting the playing
                // channel needs an active playlist.
                if (playlistItem != null && channel.streamId == state.channel) {
                    // The chosen channel is the one currently playing
                    // If the currently playing channel's program is equal to the program the user has just chosen
                    if (program == null || program.id == state.program?.program?.id) {
                        // Start playback
                        if (settings.livePlayer.packageName == "") {
                            // With no external player chosen for live TV, playback goes
                            // fullscreen in the app instead.
                            playerViewModel().setPlaybackMode(PlaybackMode.FULLSCREEN)
                            return@withContext
                        }

                        val url = playlistItem.buildStreamUrl(
                            settings.user!!,
                            settings.server!!
                        )

                        requireActivity().tryOpenExternalPlayer(
                            url,
                            settings.livePlayer.packageName
                        )
                        // Returning skips play() below, so the running stream is not restarted.
                        return@withContext
                    }
                }

                // Change/start new channel
                playerViewModel().play(
                    channel,
                    guideViewModel().selectedIndex.value,
                    step = program?.id ?: -1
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
                    settings.user!!,
                    settings.server!!, "ts"
                )

                requireActivity().tryOpenExternalPlayer(
                    url,
                    item.packageName
                )
            }
        }
    } catch (e: Exception) {
        // Cancellation is passed on; any other failure, including a missing user or server from
        // the !! calls, is only printed and the play request is dropped.
        if (e is CancellationException) throw e
        e.printStackTrace()
    }
}
