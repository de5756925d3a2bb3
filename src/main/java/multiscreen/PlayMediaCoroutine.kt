package multiscreen

import com.welbera.androidiptv.R
import com.welbera.androidiptv.multiscreen.MultiscreenFragment
import dev.cydalor.onplayer.core.VideoPlayer
import app.repository.getChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dev.cydalor.onplayer.core.MediaInfo

suspend fun MultiscreenFragment.playMedia(position: Int, player: VideoPlayer) {
    // Runs on the caller's dispatcher; only the player calls below are moved to the main thread.
    val channel = viewModel.channelRepository.getChannel(position)
    withContext(Dispatchers.Main) {
        val media = MediaInfo().apply {
            // Throws if no user or server is saved; the stream is requested as ts.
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
        // Start from 0 with full volume, 100f.
        player.play(0)
        player.setVolume(100f)
    }
}
