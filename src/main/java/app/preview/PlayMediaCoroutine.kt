/*
 * Starts the playlist's current item on the fragment's media player, all on the main thread. A
 * live item gets a live stream URL. Any other item gets a timeshift URL from its selected
 * programme's start timestamp plus its start position. The URL is then set as the media and played
 * from 0 at full volume, a callback is added, and activity is recorded.
 */
package app.preview

import app.callbacks.PlayerCallback
import app.main2.PlaylistManager
import dev.cydalor.onplayer.core.MediaInfo
import app.state2.liveStreamUrl
import app.state2.timeshiftUrl
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.preview.session
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playMedia(state: PlaylistManager.PlaybackState, fragment: LivePlayerFragment) {
    withContext(Dispatchers.Main) {
        val item: PlaylistManager.PlaylistItem = state.currentItem
        // Both values are asserted non-null, so a session without a user or server throws here.
        val user: User =
            fragment.channelViewModel.session.user!!
        val server: Server =
            fragment.channelViewModel.session.server!!
        val streamId: Int = item.id
        val uri: String = if (item.isLive) {
            liveStreamUrl(streamId, user, server)
        } else {
            // programIndex must be a valid index into programs, or this throws.
            val program: PlaylistManager.ProgramItem =
                item.programs[item.programIndex]
            timeshiftUrl(
                program.program, user, server, streamId,
                program.program.startTimestamp +
                        (program.startPosition), 0
            )
        }
        fragment.mediaPlayer.setMedia(
            MediaInfo(
                uri
            )
        )
        fragment.mediaPlayer.play(0)
        fragment.mediaPlayer.setVolume(100f)
        fragment.mediaPlayer.addListener(PlayerCallback(9, fragment))
        // This emits the current time into reloadEvents, which clears the loading flag until no
        // event arrives for the refresh interval.
        fragment.livePlayerViewModel.updateLastActivity()
    }
}
