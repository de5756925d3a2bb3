package app.callbacks3

import dev.cydalor.onplayer.core.MediaInfo
import dev.cydalor.onplayer.core.VideoPlayer
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState
import dev.cydalor.onplayer.core.VideoView
import java.util.concurrent.TimeUnit
import androidx.media3.common.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import movies.waitFor
import android.os.SystemClock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import standin.Standin
import standin.StandinServer

/**
 * The player as the app builds it (ExoMediaPlayer on the application) plays a live stream of the
 * stand-in server through the library's API and tells its listener it is playing.
 */
@RunWith(RobolectricTestRunner::class)
class ExoMediaPlayerTest {

    @Test
    fun liveStreamReachesPlaying() {
        StandinServer.start()
        val app = RuntimeEnvironment.getApplication()
        val player: VideoPlayer = ExoMediaPlayer(app)
        val states = mutableListOf<PlaybackState>()
        // Robolectric's audio track plays the stream out at once, at times within one step of the
        // looper: whether the player counts as playing is read as it reports PLAYING.
        val playingAsReported = mutableListOf<Boolean>()
        player.setListener { states += it; if (it == PlaybackState.PLAYING) playingAsReported += player.isPlaying() }
        player.setVideoView(VideoView(app))
        player.setMedia(MediaInfo(url = "${Standin.baseUrl}live/alice/alice-pw/101.ts", isLive = true, autoPlay = true))
        player.play(0L)

        waitFor { PlaybackState.PLAYING in states }

        assertEquals(states.toString(), true, playingAsReported.firstOrNull())
        player.release()
    }

    @Test
    fun pausedWhileTheStreamLoadsStaysPausedOnceReady() {
        StandinServer.start()
        val app = RuntimeEnvironment.getApplication()
        val player: VideoPlayer = ExoMediaPlayer(app)
        val states = mutableListOf<PlaybackState>()
        player.setListener { states += it }
        player.setVideoView(VideoView(app))
        player.setMedia(MediaInfo(url = "${Standin.baseUrl}live/alice/alice-pw/101.ts", isLive = true, autoPlay = true))
        player.play(0L)
        player.pause()

        val exoPlayer = ReflectionHelpers.getField<Player>(player, "player")
        waitFor { exoPlayer.playbackState == Player.STATE_READY }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

        assertEquals(Player.STATE_READY, exoPlayer.playbackState)
        assertFalse(states.toString(), PlaybackState.PLAYING in states)
        assertFalse(player.isPlaying())
        player.release()
    }

    @Test
    fun aSourceThatAlwaysFailsIsTriedAgainSecondsLaterNotAtOnce() {
        StandinServer.start()
        val app = RuntimeEnvironment.getApplication()
        val player: VideoPlayer = ExoMediaPlayer(app)
        // The times (the looper's clock) at which the player reports an error.
        val errors = mutableListOf<Long>()
        player.setOnEvent { if (it.what >= 2000) errors += SystemClock.uptimeMillis() }
        player.setVideoView(VideoView(app))
        // The guide's XML is no stream that the player can read, each time it is loaded.
        player.setMedia(MediaInfo(url = "${Standin.baseUrl}xmltv.php?username=alice&password=alice-pw", isLive = true))
        player.play(0L)

        waitFor { errors.size >= 2 }

        assertEquals(errors.toString(), 2, errors.size)
        assertTrue(errors.toString(), errors[1] - errors[0] >= 3000)
        player.release()
    }
}
