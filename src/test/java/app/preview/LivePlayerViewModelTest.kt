/*
 * Exercises LivePlayerViewModel and its PlaylistManager over a SyncedAccount's database and API
 * clients. It covers channel up and down through a playlist, the timeshift archive, the
 * still-watching check and real playback through ExoMediaPlayer. The view model finishes its work
 * on the main looper and Room's threads, so tests step forward with settle or looper-draining
 * loops instead of asserting right after a call. Tests that build stream URLs first run
 * LoginCoroutine, so settings hold the user and server those URLs are made from.
 */
package app.preview

import app.state2.isAiring
import android.os.Looper
import androidx.room.Room
import app.api.UserApiHolder
import app.main2.PlayerStatus
import app.main2.PlaylistManager
import app.repository.AppRepository
import app.repository.CategorySource
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import dev.cydalor.api.NativeUserApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import app.callbacks3.ExoMediaPlayer
import dev.cydalor.onplayer.core.MediaInfo
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState
import dev.cydalor.onplayer.core.VideoView
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.sync.Mutex
import network.AuthInterceptor
import org.junit.After
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import java.net.HttpURLConnection
import java.net.URL
import app.repository.ApiClients
import app.repository.LoginCoroutine
import app.state2.liveStreamUrl
import org.junit.Assert.assertTrue
import org.robolectric.util.ReflectionHelpers
import org.junit.Test
import app.guide.SyncedAccount
import org.junit.runner.RunWith
import app.player.controller.LiveControllerViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live player's playlist: the stand-in's channels played in a row, channel up / down and their programmes. */
@RunWith(RobolectricTestRunner::class)
class LivePlayerViewModelTest {
    /**
     * The clients, settings and database all come from one SyncedAccount, so every repository
     * below works on the same account data.
     */
    private val account = SyncedAccount()
    private val app = account.app
    private val db = account.db
    private val settings = account.settings
    private val xApi = account.xApi
    private val appApi = account.appApi

    /**
     * Built once per test instance, with a handler that rethrows, so a failure in one of its
     * coroutines fails the test.
     */
    private val viewModel = run {
        LivePlayerViewModel(
            settings, ChannelRepository(db.getChannelDao(), db.getProgramDao()),
            ProgramRepository(settings, AuthInterceptor(), db.getProgramDao()),
            AppRepository(appApi, xApi, settings, db, app.filesDir),
            CoroutineExceptionHandler { _, e -> throw e },
            RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db),
            CategorySource(db.getCategoryDao()), PlaylistManager(),
        )
    }

    @After
    fun close() = db.close()

    /** Runs the main looper until [done] holds (the view model's jobs run there and on Room's threads). */
    private fun settle(done: () -> Boolean) {
        // settle never asserts. After 60 seconds it simply returns, and the caller's own
        // assertions report whatever was not reached.
        val until = System.currentTimeMillis() + 60_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }

    /**
     * A getter, so each read sees the manager's latest playback state rather than the one at
     * construction.
     */
    private val state get() = viewModel.playlistManager.playbackState.value

    @Test
    fun channelUpAndDownMoveAlongThePlaylistAndStopAtItsEnds() {
        val selected = mutableListOf<Int>()
        // Records each channel the manager reports as selected, in the order reached.
        viewModel.playlistManager.onChannelSelected = { selected += it }
        // Plays the three channels starting at index 1, which is channel 102.
        viewModel.playChannel(listOf(101, 102, 103), 1)
        // Sport Live has no archive: its programme is the one on air in the guide.
        settle { state.channel == 102 && state.program != null }
        assertEquals(102, state.channel)
        // The programme comes from the guide entry the manager attached, keyed by the guide's
        // channelId rather than the stream id.
        val onAir = state.program!!.program
        assertEquals("sport.live", onAir.channelId)
        // On air means start <= now < stop, with the stop time excluded.
        assertTrue(onAir.startTimestamp <= System.currentTimeMillis() && System.currentTimeMillis() < onAir.stopTimestamp)

        // Channel up from 102 goes to 103 and sets the player status to NEXT.
        viewModel.nextChannel()
        settle { state.channel == 103 && viewModel.playerStatusState.value == PlayerStatus.NEXT }
        assertEquals(103, state.channel)
        assertEquals(PlayerStatus.NEXT, viewModel.playerStatusState.value)
        viewModel.nextChannel()
        // At the end of the playlist, channel up selects nothing. selected.size never exceeds 1
        // here, so settle runs out its 60 seconds before the check that the channel is still 103.
        settle { selected.size > 1 }
        assertEquals(103, state.channel)

        viewModel.previousChannel()
        settle { state.channel == 102 }
        viewModel.previousChannel()
        settle { state.channel == 101 && viewModel.playerStatusState.value == PlayerStatus.PREVIOUS }
        assertEquals(101, state.channel)
        assertEquals(PlayerStatus.PREVIOUS, viewModel.playerStatusState.value)
        viewModel.previousChannel()
        // The same happens at the start: channel down from 101 adds nothing, and settle waits its
        // full 60 seconds.
        settle { selected.size > 3 }
        // Five moves give three entries, because only real moves are reported: 103, 102, then 101.
        assertEquals(listOf(103, 102, 101), selected)
    }

    @Test
    fun steppingBackOnAnArchiveChannelPlaysTheProgrammeFromTheTimeshiftArchive() {
        // Signs alice in, so settings hold the user and server that stream URLs are built from.
        runBlocking { LoginCoroutine(ApiClients(settings, xApi, appApi), "alice", "alice-pw", "1234")() }
        val user = settings.user!!
        val server = settings.server!!
        // News One keeps three days of archive: its catch-up listings become the programmes.
        viewModel.playChannel(listOf(101), 0)
        // More than one programme shows the archive listings have replaced the single on-air
        // entry.
        settle { state.programsSize > 1 }
        val manager = viewModel.playlistManager
        // At first the current item is channel 101's live stream.
        assertEquals(liveStreamUrl(101, user, server), manager.currentItem().buildStreamUrl(user, server))

        // previous steps back one programme and leaves live.
        manager.previous()
        assertFalse(state.isLive)
        val url = manager.currentItem().buildStreamUrl(user, server)
        // The URL doubles as the failure message. An archive URL starts with the server's base URL
        // plus timeshift/alice/alice-pw/ and ends with 101.ts.
        assertTrue(url, url.startsWith(server.baseUrl + "timeshift/alice/alice-pw/") && url.endsWith("/101.ts"))
        // Opening the URL checks that the server actually answers it with 200, not only that it is
        // well formed.
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)

        // Back to live, the programme airing now is the one selected again.
        manager.goLive()
        // goLive brings the current item back to channel 101's live URL.
        assertEquals(liveStreamUrl(101, user, server), manager.currentItem().buildStreamUrl(user, server))
        assertTrue(manager.programItem!!.program.isAiring())
    }

    @Test
    fun stillWatchingCheckFiresOnlyAfterFourHoursWithoutActivity() = runBlocking {
        viewModel.updateLastActivity()
        // updateLastActivity records the current time in reloadEvents. The wait ends once the
        // newest replayed value is less than one second old.
        settle { viewModel.reloadEvents.replayCache.lastOrNull()?.let { System.currentTimeMillis() - it < 1_000 } == true }
        // Right after that activity, CountdownCheck called with one second returns false.
        assertFalse(CountdownCheck(viewModel)(1.seconds))
        // Emitting an activity time five hours back makes the same check return true.
        viewModel.reloadEvents.emit(System.currentTimeMillis() - 5.hours.inWholeMilliseconds)
        assertTrue(CountdownCheck(viewModel)(1.seconds))
    }

    @Test
    fun pickedChannelsStreamPlaysAndChannelUpPlaysTheNextOne() {
        runBlocking { LoginCoroutine(ApiClients(settings, xApi, appApi), "alice", "alice-pw", "1234")() }
        val user = settings.user!!
        val server = settings.server!!
        // Starting at index 1 makes channel 102's stream the first one built.
        viewModel.playChannel(listOf(101, 102, 103), 1)
        settle { state.channel == 102 }
        // Plays the built URL in a separate ExoMediaPlayer, which must reach PLAYING.
        assertEquals(PlaybackState.PLAYING, play(viewModel.playlistManager.currentItem().buildStreamUrl(user, server)))

        viewModel.nextChannel()
        settle { state.channel == 103 }
        val next = viewModel.playlistManager.currentItem().buildStreamUrl(user, server)
        // After channel up, the current item is 103's live URL, and it plays as well.
        assertEquals(liveStreamUrl(103, user, server), next)
        assertEquals(PlaybackState.PLAYING, play(next))
    }

    /** Plays [url] as the live player does (setMedia, play(0)) and gives the state it reached. */
    private fun play(url: String): PlaybackState? {
        // A new player per call, released before returning, so separate calls share no player
        // state.
        val player = ExoMediaPlayer(app)
        val states = mutableListOf<PlaybackState>()
        player.setListener { states += it }
        player.setVideoView(VideoView(app))
        player.setMedia(MediaInfo(url))
        // play(0L) starts from position 0.
        player.play(0L)
        val deadline = System.currentTimeMillis() + 60_000
        // Steps the main looper 10 ms at a time until PLAYING shows up or 60 seconds pass.
        while (PlaybackState.PLAYING !in states && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        player.release()
        // Returns PLAYING if it was ever reached, otherwise the last state seen, or null if no
        // state was reported.
        return states.lastOrNull { it == PlaybackState.PLAYING } ?: states.lastOrNull()
    }

    @Test
    fun theControlsPauseTheStreamThePlaylistStartedAndShowItsChannel() {
        runBlocking { LoginCoroutine(ApiClients(settings, xApi, appApi), "alice", "alice-pw", "1234")() }
        // Built over the same database and clients, to resolve the channel from the playlist's
        // state once playback is paused.
        val controls = LiveControllerViewModel(
            ChannelRepository(db.getChannelDao(), db.getProgramDao()),
            ProgramRepository(settings, AuthInterceptor(), db.getProgramDao()),
            RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db),
        )
        val player = ExoMediaPlayer(app)
        val states = mutableListOf<PlaybackState>()
        // Robolectric's audio track plays the stream out at once, at times within one step of the
        // looper, so the play / pause button's pause is pressed as the player reports PLAYING.
        val playingAsReported = mutableListOf<Boolean>()
        player.setListener {
            states += it
            // Only the first PLAYING report is handled. It records isPlaying at that moment, then
            // pauses without play-when-ready.
            if (it == PlaybackState.PLAYING && playingAsReported.isEmpty()) {
                playingAsReported += viewModel.isPlaying()
                viewModel.stopPlayback(isPlayWhenReady = false)
            }
        }
        player.setVideoView(VideoView(app))
        // The view model is given this player, so retry starts the playlist's stream on it, where
        // the listener sees its states.
        viewModel.player = player
        viewModel.playChannel(listOf(101, 102, 103), 1)
        settle { state.channel == 102 }

        // Plays the playlist's current item (startPlaylist), as a resume or a retry does.
        viewModel.retry()
        val deadline = System.currentTimeMillis() + 60_000
        while (PlaybackState.PLAYING !in states && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // Exactly one PLAYING report must have been handled, and the view model must already count
        // as playing in it. The states list is the failure message.
        assertEquals(states.toString(), listOf(true), playingAsReported)
        // Pausing without play-when-ready leaves the stream paused.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // Reads the ExoPlayer from the wrapper's "player" field to confirm playWhenReady is off
        // after the pause.
        assertFalse(ReflectionHelpers.getField<ExoPlayer>(player, "player").playWhenReady)
        player.release()

        // Given the playlist's state, the controls look up its channel. The wait ends once
        // channelFlow holds it, and its streamId must be 102.
        controls.setPlaybackState(state)
        settle { controls.channelFlow.value != null }
        assertEquals(102, controls.channelFlow.value!!.streamId)
    }
}
