/*
 * Starts a channel on a multiscreen player. playMedia looks the channel up by position, then on
 * the main thread builds a live MediaInfo with a ts stream URL and hands it to the player.
 * PlayMediaCoroutine wraps that call as a function of scope and continuation, so it can serve as a
 * coroutine body.
 */
package multiscreen

import com.welbera.androidiptv.R
import com.welbera.androidiptv.multiscreen.MultiscreenFragment
import dev.cydalor.onplayer.core.VideoPlayer
import app.repository.getChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dev.cydalor.onplayer.core.MediaInfo

suspend fun MultiscreenFragment.playMedia(position: Int, player: VideoPlayer) {
    // The lookup runs on the caller's dispatcher; only the player work moves to Main.
    val channel = viewModel.channelRepository.getChannel(position)
    withContext(Dispatchers.Main) {
        val media = MediaInfo().apply {
            // Throws if settings has no user or no server.
            url = channel.buildStreamUrl(viewModel.settings.user!!, viewModel.settings.server!!, "ts")
            keepScreenOn = true
            bufferMs = 3000L
            autoPlay = true
            timeoutMs = 4000L
            showControls = true
            isLive = true
            title = getString(R.string.multiscreen)
        }
        player.setMedia(media)
        player.play(0)
        player.setVolume(100f)
    }
}

/**
 * The coroutine body the multiscreen menu handler launches: plays the picked channel on [player].
 */
class PlayMediaCoroutine(
    private val fragment: MultiscreenFragment,
    private val position: Int,
    private val player: VideoPlayer,
    private val continuation: kotlin.coroutines.Continuation<*>?
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        // The suspend lambda is cast to its one-argument form and run with completion, which is
        // resumed when playMedia ends.
        val body: suspend () -> Unit = { fragment.playMedia(position, player) }
        @Suppress("UNCHECKED_CAST")
        return (body as (kotlin.coroutines.Continuation<Unit>) -> Any?).invoke(completion)
    }
}
