package series

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import app.coroutines.isDescendantOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.series.inject.DeferredUpdateRunnable
import app.hilt.fragment.SeasonsNavigationFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import com.welbera.dataprovider.models.Series
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import dev.cydalor.onplayer.core.VideoPlayer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import standin.StandinData
import com.welbera.androidiptv.main.screens.database
import com.welbera.androidiptv.main.screens.until

/** The series screens as a signed-in user reaches them from the main menu's TV Shows on a TV. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SeriesScreensTest {
    private val tv = standin.Device()

    /** Every fragment the app shows, nested ones too. */
    private fun fragments(manager: FragmentManager = (tv.activities.last() as FragmentActivity).supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private inline fun <reified F : Fragment> shown(): F = fragments().filterIsInstance<F>().single()

    /** Signs in, lets the playlist sync run, opens TV Shows and the category's grid. */
    private fun grid(): SeriesFragment {
        tv.launch()
        tv.signIn()
        tv.idle(8)
        tv.click("TV Shows")
        tv.click("Drama Series")
        tv.idle(3)
        return shown()
    }

    /** Clicks the grid's first series: its seasons open in the column, its first season's episodes beside them. */
    /** Episode [index] of the first season on the series' episodes screen. */
    private fun episode(index: Int): android.view.View =
        (series().recyclerView.findViewHolderForAdapterPosition(0) as adapters.EpisodeRowHolder).binding.episodeList.getChildAt(index)

    private fun series(): EpisodesFragment {
        val cell = grid().recyclerView.getChildAt(0)
        cell.requestFocus()
        cell.performClick()
        tv.idle(3)
        return shown()
    }

    /** The titles the episode rows show, a list a season. */
    private fun rows(screen: EpisodesFragment) = (0 until screen.recyclerView.childCount).map { i ->
        (screen.recyclerView.getChildViewHolder(screen.recyclerView.getChildAt(i)) as adapters.EpisodeRowHolder).adapter.currentList.map { it.title }
    }

    /** What the screen's player has loaded. */
    private fun playing(player: VideoPlayer) =
        ReflectionHelpers.getField<ExoPlayer>(player, "player").currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun theTvShowsCategoryShowsItsSeriesInTheGrid() {
        val grid = grid()
        assertEquals(listOf("Harbor Town"), grid.adapter.snapshot().items.map { it.name })
        // Its cell shows the poster (here the placeholder, the stand-in's cover being none) at a poster's size, its title under it.
        val cell = grid.recyclerView.getChildAt(0)
        val poster = cell.findViewById<android.view.View>(com.welbera.androidiptv.R.id.image_view)!!
        assertTrue("${poster.width}x${poster.height}", poster.width > 50 && poster.height > 100)
        val title = cell.findViewById<android.widget.TextView>(com.welbera.androidiptv.R.id.title_text)!!
        assertTrue("${title.text} ${title.height}", title.text.toString() == "Harbor Town" && title.isShown && title.height > 0)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheRemoteWalksFromTheMenuToAnEpisodeAndOkPlaysIt() {
        tv.launch()
        tv.signIn()
        tv.idle(8)
        fun focusedIn(view: android.view.View) = isDescendantOf(tv.focused(), view)
        // Left into the menu, Down to TV Shows, OK; Right into the grid, OK on the series; Right (to the details
        // panel where it takes the focus) and Down into its episodes, OK.
        val menu = tv.roots().flatMap { tv.views(it) }.first { it.id == com.welbera.androidiptv.R.id.sectionsList }
        repeat(3) { if (!focusedIn(menu)) tv.key(KeyEvent.KEYCODE_DPAD_LEFT) }
        repeat(8) { if (tv.views(tv.focused()!!).none { it is android.widget.TextView && it.text == "TV Shows" }) tv.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        tv.idle(3)
        repeat(3) { if (!focusedIn(shown<SeriesFragment>().recyclerView)) tv.key(KeyEvent.KEYCODE_DPAD_RIGHT) }
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        tv.idle(3)
        repeat(4) { if (!focusedIn(shown<EpisodesFragment>().recyclerView)) tv.key(if (it < 2) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_DOWN) }
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        tv.idle(1)
        assertTrue(playing(shown<SeriesPlayerFragment>().player), playing(shown<SeriesPlayerFragment>().player).contains("/series/alice/alice-pw/301"))
    }

    @Test
    fun aSeriesOpensItsSeasonsFromTheStandin() {
        series()
        assertEquals(301, shown<SeasonsNavigationFragment>().requireArguments().getInt("series"))
        assertTrue(tv.texts().flatten().toString(), tv.texts().flatten().containsAll(listOf("Season 1", "Season 2")))
    }

    @Test
    fun aSeasonPickedShowsItsEpisodes() {
        val episodes = series()
        assertEquals(listOf("Arrival", "The Storm"), episodes.episodes.map { it.title })
        tv.click("Season 2")
        tv.until { rows(episodes) == listOf(listOf("Return")) }
        assertEquals(listOf("Return"), episodes.episodes.map { it.title })
        // Picked again, and again: the season's episodes show each time.
        for (pick in 1..2) {
            tv.click("Season 1")
            tv.until { rows(episodes) == listOf(listOf("Arrival", "The Storm")) }
            assertEquals(listOf(listOf("Arrival", "The Storm")), rows(episodes))
        }
    }

    @Test
    fun aSortOrderPickedInASeriesMenuReordersTheGridAndIsKept() {
        val grid = grid()
        runBlocking { grid.viewModel.source.seriesDao.insertAll(listOf(Series().apply { seriesId = 302; name = "Anchor Bay"; categoryId = 20 })) }
        grid.adapter.refresh()
        tv.until { grid.adapter.itemCount == 2 }
        assertEquals(listOf("Harbor Town", "Anchor Bay"), grid.adapter.snapshot().items.map { it.name })

        grid.recyclerView.getChildAt(0).performLongClick()
        tv.idle(1)
        tv.click("Sort Order")
        tv.click("A To Z")
        tv.until { grid.adapter.snapshot().items.map { it.name } == listOf("Anchor Bay", "Harbor Town") }
        assertEquals(listOf("Anchor Bay", "Harbor Town"), grid.adapter.snapshot().items.map { it.name })
        assertEquals("A_TO_Z", grid.viewModel.prefs.get("key_series_sort_order2").get<String>())
    }

    @Test
    fun aSeriesMenusSearchFindsASeriesThatTheGridThenShows() {
        val grid = grid()
        grid.recyclerView.getChildAt(0).performLongClick()
        tv.idle(1)
        tv.click("Search")
        tv.type("search_input", "harbor")
        tv.until { tv.find("Harbor Town") != null && fragments().any { it is app.dialog.SearchItemDialog } }
        tv.click("Harbor Town")
        tv.until { fragments().none { it is app.dialog.SearchItemDialog } }
        assertEquals(listOf("Harbor Town"), grid.adapter.snapshot().items.map { it.name })
    }

    @Test
    fun aFocusedEpisodesDetailsShowInThePanel() {
        episode(1).requestFocus()
        tv.idle(5)
        assertTrue(tv.texts().flatten().toString(), tv.texts().flatten().contains("The Storm"))
    }

    @Test
    fun anEpisodeClickedPlaysItsUrlAndTheNextStartsAtItsEnd() {
        episode(0).performClick()
        movies.waitFor { fragments().any { it is SeriesPlayerFragment && it.view != null } }
        val screen = shown<SeriesPlayerFragment>()
        // The stand-in's episodes last 3 s: the first ends and the next one plays.
        tv.until { screen.viewModel.episodesState.value.currentEpisode?.title == "The Storm" }
        assertEquals("The Storm", screen.viewModel.episodesState.value.currentEpisode?.title)
        assertTrue(playing(screen.player), playing(screen.player).endsWith("/series/alice/alice-pw/3012.mp4"))
    }

    @Test
    fun aPlayingEpisodesStatusIsStoredByThePlayersTimer() {
        episode(1).performClick()
        movies.waitFor { fragments().any { it is SeriesPlayerFragment && it.view != null } }
        val screen = shown<SeriesPlayerFragment>()
        // Robolectric's audio track may play the stand-in's 3 s episode out within the timer's first 5 s of real
        // time, so the timer's tick (what PositionTimerTask posts) runs as the player reports that the episode plays.
        val tick = { DeferredUpdateRunnable(0, screen).run() }
        ReflectionHelpers.getField<ExoPlayer>(screen.player, "player").addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { if (isPlaying) tick() }
        })
        if (screen.player.isPlaying()) tick()
        val status = { runBlocking { tv.database().getSeriesStatusDao().findStatus(3012) } }
        tv.until { status() != null }
        assertEquals(301 to "watched", status()?.let { it.seriesId to it.status })
    }

    @Test
    fun thePlayersEpisodeListPlaysTheEpisodePickedInIt() {
        episode(1).performClick()
        tv.idle(1)
        val screen = shown<SeriesPlayerFragment>()
        screen.movieController.subtitleBinding.infoButton.performClick()
        tv.until { fragments().filterIsInstance<app.dialog.SeriesInfoDialog>().any { it.view != null && it.binding.episodeList.childCount == 2 } }
        val list = shown<app.dialog.SeriesInfoDialog>().binding.episodeList
        list.getChildAt(0).performClick()
        assertEquals("Arrival", screen.viewModel.episodesState.value.currentEpisode?.title)
        assertTrue(playing(screen.player), playing(screen.player).endsWith("/series/alice/alice-pw/3011.mp4"))
    }

    @Test
    fun aRecordingsFilePlaysInTheLocalPlayer() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "recording.wav").apply { writeBytes(StandinData.wave(1)) }
        // The recordings' database outlives the test's application: the recording is removed after.
        val dao = RecDatabase.getDatabase(app).recordingDao()
        val id = runBlocking { dao.insert(Recording(title = "Late Show", url = "", path = file.path, duration = 1, startTime = 1)) }
        try {
            tv.launch()
            tv.signIn()
            tv.click("Recording")
            tv.idle(2)
            tv.click("Late Show")
            tv.idle(2)
            val screen = shown<LocalPlayerFragment>()
            assertTrue(playing(screen.player), playing(screen.player).endsWith(file.path))
            assertEquals(3000L, screen.player.duration)
            // The controls' external player button hands the file to another app.
            screen.movieController.subtitleBinding.externalPlayerButton.performClick()
            tv.idle(1)
            assertEquals(android.content.Intent.ACTION_VIEW to file.path, tv.intents.last().let { it.action to it.data?.path })
        } finally {
            runBlocking { dao.delete(id.toInt()) }
        }
    }
}
