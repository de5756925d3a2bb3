package com.welbera.androidiptv.main.preview

import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import extensions.formatDurationMinutes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.AsyncPagingDataDiffer
import app.dialog.ContextMenuDialog
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dev.cydalor.onplayer.core.MediaInfo
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.androidiptv.main.guide.openGuideOnCategory
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.content.Intent
import app.main2.PlaybackMode
import com.welbera.androidiptv.main.screens.livePlaying
import com.welbera.androidiptv.main.screens.menu
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.screens.until
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import standin.Device
import com.welbera.dataprovider.models.Channel
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class LivePlayerTest {
    private fun tree(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + tree(it.childFragmentManager) }

    /** The app signed in with its guide on News (category 1), and the main screen's live player. */
    private fun onTheGuidesNews(): Triple<Device, GuideFragment, LivePlayerFragment> {
        val device = Device().launch().signIn()
        val activity = device.activities.last() as FragmentActivity
        val guide = openGuideOnCategory(device, 1)
        return Triple(device, guide, tree(activity.supportFragmentManager).filterIsInstance<LivePlayerFragment>().single())
    }

    /** The player's states from now on. */
    private fun LivePlayerFragment.states() = mutableListOf<PlaybackState>().also { states -> mediaPlayer.addListener { states += it } }

    @Test
    fun aChannelPickedInTheGuidePlaysItsStreamInTheMainScreensPreview() {
        val (device, guide, player) = onTheGuidesNews()
        val states = player.states()

        guide.binding.epgViewer.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)

        val media = ReflectionHelpers.getField<MediaInfo?>(player.mediaPlayer, "source")
        assertTrue(media?.url.toString(), media?.url?.endsWith("/alice/alice-pw/101") == true)
        assertEquals(listOf(101), player.viewModel.playlistManager.items.map { it.id })
        // The guide's category stays the playlist that channel up / down move along.
        assertEquals(1, player.viewModel.playlistManager.startChannel)
        assertTrue(states.toString(), reach { PlaybackState.PLAYING in states })
    }

    @Test
    fun channelUpOnThePlayerPlaysTheNextChannelOfTheCategory() {
        val (device, guide, player) = onTheGuidesNews()
        // The stand-in's News holds one channel: Sport Live joins it after News One.
        runBlocking { player.viewModel.channelRepository.dao.insertAll(listOf(Channel().apply { streamId = 102; num = 2; name = "Sport Live"; streamType = "live"; categoryId = 1L })) }
        val url = { ReflectionHelpers.getField<MediaInfo?>(player.mediaPlayer, "source")?.url.toString() }
        // The guide lists it before the OK, whose focus its refresh would take.
        assertTrue(reach { ReflectionHelpers.getField<Lazy<AsyncPagingDataDiffer<*>>>(guide.binding.epgViewer, "pagingDataDiffer\$delegate").value.itemCount == 2 })
        guide.binding.epgViewer.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(url(), reach { url().endsWith("/alice/alice-pw/101") })
        assertEquals(listOf(101, 102), player.viewModel.playlistManager.items.map { it.id })

        player.binding.root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP))
        assertTrue(url(), reach { url().endsWith("/alice/alice-pw/102") })
    }

    /** Lets the app run in short steps until [done]; whether it got there. */
    private fun reach(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        return done()
    }

    @Test
    fun theControlsPlayPauseButtonPausesAndResumesTheStream() {
        val (_, guide, player) = onTheGuidesNews()
        val button = player.requireView().findViewById<View>(R.id.playPauseButton)!!
        val states = mutableListOf<PlaybackState>()
        // Robolectric's audio track plays the stand-in's stream out at once, at times between two of the
        // test's looks, so the button is pressed as the player reports that it plays; what each press
        // asked for is read from the media3 player itself.
        player.mediaPlayer.addListener { states += it; if (it == PlaybackState.PLAYING && states.count { s -> s == it } == 1) button.performClick() }
        val grid = guide.binding.epgViewer.apply { requestFocus() }
        grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        assertTrue(states.toString(), reach { PlaybackState.PAUSED in states })
        val exo = ReflectionHelpers.getField<androidx.media3.exoplayer.ExoPlayer>(player.mediaPlayer, "player")
        assertFalse(exo.playWhenReady)
        button.performClick()
        assertTrue(exo.playWhenReady)
    }

    @Test
    fun theControlsAspectButtonStepsTheVideosScaleMode() {
        val (device, _, player) = onTheGuidesNews()
        val button = player.requireView().findViewById<View>(R.id.aspectButton)!!
        // Match parent -> 16:9 -> 4:3 (the main screen's preview is 16:9 itself).
        button.performClick()
        button.performClick()
        device.idle(1)
        val surface = player.binding.preview.surface
        assertEquals(4f / 3f, surface.width.toFloat() / surface.height, 0.05f)
    }

    @Test
    fun theAudioButtonsPickerHandsTheChosenTrackToThePlayer() {
        val (device, guide, player) = onTheGuidesNews()
        val states = player.states()
        guide.binding.epgViewer.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(states.toString(), reach { PlaybackState.PLAYING in states })

        // The stand-in's WAV has one audio track: the picker offers it beside "Disable".
        player.requireView().findViewById<View>(R.id.audioButton)!!.performClick()
        device.idle(1)
        val controller = player.childFragmentManager.fragments.filterIsInstance<LiveControllerFragment>().single()
        val picker = controller.childFragmentManager.fragments.filterIsInstance<ContextMenuDialog>().single()
        assertEquals(2, picker.menuItems.size)
        picker.requireView().findViewById<RecyclerView>(R.id.content_view)!!.getChildAt(1).performClick()
        device.idle(1)

        val exo = ReflectionHelpers.getField<ExoPlayer>(player.mediaPlayer, "player")
        val audio = exo.currentTracks.groups.single { it.type == C.TRACK_TYPE_AUDIO }.mediaTrackGroup
        assertTrue(exo.trackSelectionParameters.overrides.toString(), audio in exo.trackSelectionParameters.overrides)
    }

    /** News One picked in the guide, its three days of archive the playlist's programmes: the URL the player plays. */
    private fun playNewsOneWithItsArchive(device: Device, guide: GuideFragment, player: LivePlayerFragment): () -> String {
        guide.binding.epgViewer.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(reach { player.viewModel.playlistManager.playbackState.value.programsSize > 1 })
        return { ReflectionHelpers.getField<MediaInfo?>(player.mediaPlayer, "source")?.url.toString() }
    }

    @Test
    fun aProgrammePickedInTheControlsCatchupListPlaysFromTheArchive() {
        val (device, guide, player) = onTheGuidesNews()
        val url = playNewsOneWithItsArchive(device, guide, player)

        player.requireView().findViewById<View>(R.id.catchupIcon)!!.performClick()
        assertTrue(device.texts().toString(), reach { "Yesterday" in device.texts().last() })
        device.click("Yesterday")
        assertTrue(reach { device.texts().last().let { it.firstOrNull() == "Yesterday" && it.size > 1 } })
        device.click(device.texts().last()[1])
        assertTrue(url(), reach { "/timeshift/alice/alice-pw/" in url() && url().endsWith("/101.ts") })
    }

    @Test
    fun theStillWatchingQuestionClosesTheAppWhenUnanswered() {
        val (device, _, player) = onTheGuidesNews()
        // The last activity was five hours ago; four hours then pass on the app's clock without any.
        player.viewModel.reloadEvents.tryEmit(System.currentTimeMillis() - 5 * 3_600_000L)
        ShadowLooper.idleMainLooper(4 * 3600 + 1, TimeUnit.SECONDS)
        assertTrue(device.texts().toString(), reach { "Are you still watching?" in device.texts().flatten() })

        // Unanswered, the countdown runs out and the app closes.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertTrue(reach { player.requireActivity().isFinishing })
    }

    @Test
    fun theControlsSeekBarPlaysTheProgrammeFromTheArchiveAtThePointPicked() {
        val (device, guide, player) = onTheGuidesNews()
        val url = playNewsOneWithItsArchive(device, guide, player)

        // The seek bar (at the programme's elapsed share) let go half-way back: out of the live stream, into its archive.
        val bar = player.requireView().findViewById<SeekBar>(R.id.seekBar)!!.apply { progress /= 2 }
        ReflectionHelpers.getField<SeekBar.OnSeekBarChangeListener>(bar, "mOnSeekBarChangeListener").onStopTrackingTouch(bar)
        assertTrue(url(), reach { "/timeshift/alice/alice-pw/" in url() && url().endsWith("/101.ts") })
    }

    @Test
    fun theServersAnnouncementShowsOnThePlayer() {
        val (_, _, player) = onTheGuidesNews()
        val text = player.binding.announcementText
        assertTrue(text.text.toString(), reach { text.text.toString() == "Maintenance on Sunday night" && text.isShown })
    }

    /**
     * At a TV's size, the Live TV guide on News, which Sport Live joins after News One; OK on News One plays it in the preview.
     * [atTheLivePoint]: Robolectric's audio track plays a stream out at once, 30 s of the stand-in's live stream past the
     * programme's live point in no time; held at their start, the streams stay at the point they play from,
     * as a device's live stream does.
     */
    private fun newsOneInTheTvsPreview(atTheLivePoint: Boolean = false): Pair<Device, LivePlayerFragment> {
        val device = Device().launch().signIn()
        val player = device.screen<LivePlayerFragment>()
        runBlocking { player.viewModel.channelRepository.dao.insertAll(listOf(Channel().apply { streamId = 102; num = 2; name = "Sport Live"; streamType = "live"; categoryId = 1L; epgChannelId = "sport.live" })) }
        if (atTheLivePoint) ReflectionHelpers.getField<ExoPlayer>(player.mediaPlayer, "player").run {
            addListener(object : Player.Listener {
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) { if (playWhenReady) this@run.playWhenReady = false }
            })
        }
        device.menu("Live TV")
        device.idle(5)
        // News, picked in the category column that took the menu's place, fills the guide.
        device.click("News")
        device.idle(3)
        device.screen<GuideFragment>().binding.epgViewer.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { livePlaying()?.endsWith("/alice/alice-pw/101") == true }
        return device to player
    }

    /** OK again on the channel playing: full screen. */
    private fun newsOneFullScreen(atTheLivePoint: Boolean = false): Pair<Device, LivePlayerFragment> =
        newsOneInTheTvsPreview(atTheLivePoint).also { (device, _) -> device.key(KeyEvent.KEYCODE_DPAD_CENTER); device.idle(2) }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun aSecondOkOnTheChannelPlayingGoesFullScreen() {
        val (device, player) = newsOneInTheTvsPreview()
        assertEquals(PlaybackMode.PREVIEW, player.viewModel.playbackModeState.value)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.idle(2)
        assertEquals(PlaybackMode.FULLSCREEN, player.viewModel.playbackModeState.value)
        // No external player was chosen for live TV.
        assertTrue(device.intents.toString(), device.intents.none { it.action == Intent.ACTION_VIEW })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun channelUpInFullScreenPlaysTheNextChannelAndShowsItsProgramme() {
        val (device, player) = newsOneFullScreen()
        device.key(KeyEvent.KEYCODE_CHANNEL_UP)
        device.until { livePlaying()?.endsWith("/alice/alice-pw/102") == true }
        assertTrue(device.livePlaying(), device.livePlaying()!!.endsWith("/alice/alice-pw/102"))
        // The controls and the programme card show Sport Live's programme on air, no longer News One's.
        val programme = { player.previewViewModel.programFlow.value }
        device.until { programme()?.channelId == "sport.live" }
        assertEquals("sport.live", programme()?.channelId)
        assertTrue(device.texts().toString(), programme()!!.title in device.texts().last())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun backInFullScreenClosesTheControlsThenGoesBackToThePreview() {
        val (device, player) = newsOneFullScreen()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(player.previewViewModel.state.value.isControlsVisible)
        device.key(KeyEvent.KEYCODE_BACK)
        assertFalse(player.previewViewModel.state.value.isControlsVisible)
        assertEquals(PlaybackMode.FULLSCREEN, player.viewModel.playbackModeState.value)
        device.key(KeyEvent.KEYCODE_BACK)
        assertEquals(PlaybackMode.PREVIEW, player.viewModel.playbackModeState.value)
        // The menu and the guide beside the preview again, the focus on the guide's row of the channel playing.
        val guide = device.screen<GuideFragment>().binding.epgViewer
        assertTrue(device.texts().toString(), "News One" in device.texts().last() && device.screen<GuideFragment>().isResumed)
        device.until { device.focused() == guide }
        assertEquals(guide, device.focused())
        assertEquals(player.viewModel.playlistManager.currentIndex, guide.selectedChannelIndex)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun okInFullScreenShowsTheControls() {
        val (_, player) = newsOneFullScreen()
        player.binding.root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertTrue(player.previewViewModel.state.value.isControlsVisible)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun leftOnTheControlsOfAChannelWithAnArchivePlaysFromTheArchiveAndRightGoesBackToLive() {
        val (device, player) = newsOneFullScreen(atTheLivePoint = true)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val manager = player.viewModel.playlistManager
        val item = { manager.programItem!! }
        // While the step builds up, still on the live stream, the controls' time shows the point it leads to.
        val shown = mutableListOf<String>()
        (device.find("playingTimeView") as TextView).doAfterTextChanged { if (manager.playbackState.value.isLive) shown += it.toString() }
        val target = ((item().currentPosition - 5000) / 1000).formatDurationMinutes()
        val twice = ((item().currentPosition - 10000) / 1000).formatDurationMinutes()
        device.key(KeyEvent.KEYCODE_DPAD_LEFT)
        device.until { "/timeshift/alice/alice-pw/" in livePlaying().toString() }
        assertTrue(device.livePlaying(), device.livePlaying()!!.endsWith("/101.ts"))
        assertTrue("$target in $shown", target in shown)
        // One press is one step (its key-up takes none).
        assertFalse("$twice in $shown", twice in shown)
        // Right steps on toward the programme's live point, each step once the progress tick has the point the archive
        // plays from; there the live stream plays again.
        repeat(5) {
            device.until { manager.playbackState.value.isLive || item().currentPosition == item().startPosition }
            val from = item().startPosition
            if (!manager.playbackState.value.isLive) device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
            device.until { manager.playbackState.value.isLive || item().startPosition != from }
        }
        device.until { livePlaying()!!.endsWith("/alice/alice-pw/101") }
        assertTrue(device.livePlaying(), device.livePlaying()!!.endsWith("/alice/alice-pw/101"))
    }
}
