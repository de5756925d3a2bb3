/*
 * Four tests drive the search screen. They type a query, pick a hit and check what opens: a
 * channel in the live player, a film's or a series' menu, a series' episodes and their player, and
 * the remote's path on a TV. The private shown() gathers every resumed fragment, walking each
 * child fragment manager. The pick() helper types and clicks, then idles after each step so
 * results and screens can load. One test also catches uncaught exceptions during a guide sync that
 * runs after playback.
 */
package com.welbera.androidiptv.main.search

import movies.count
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.work.WorkManager
import app.main2.PlaybackMode
import app.coroutines.isDescendantOf
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.screens.until
import com.welbera.androidiptv.workmanager.SyncWorker
import org.robolectric.annotation.Config
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device
import com.welbera.androidiptv.main.screens.focusedText

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * The fragment lists are walked recursively, so fragments nested in other fragments are found;
     * only the resumed ones are kept.
     */
    private fun Device.shown(): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all((activities.last() as FragmentActivity).supportFragmentManager.fragments).filter { it.isResumed }
    }

    /** Types [query] in the search field and picks the hit [hit]. */
    private fun Device.pick(query: String, hit: String) {
        type("txtSearch", query)
        idle(3)
        // click returns false when no view shows the hit; the screen's texts serve as the failure
        // message.
        assertTrue(texts().toString(), click(hit))
        idle(3)
    }

    @Test
    fun aQueryFindsAChannelThatPlaysAndMoviesAndSeriesThatOpenTheirMenus() {
        val device = Device().launch().signIn()
        device.idle(5)
        device.click("Search")
        val search = device.shown().filterIsInstance<SearchFragment>().single()

        device.pick("Sport", "Sport Live")
        assertEquals("Sport Live", livePlayer(search).currentChannel.value?.name)

        device.pick("Long", "The Long Road")
        // The last window's texts are those of the menu the hit opened.
        assertTrue(device.texts().last().toString(), device.texts().last().containsAll(listOf("The Long Road", "Watch Trailer")))
        // The dialog is dismissed at once, so the next search starts with no menu over the screen.
        device.shown().filterIsInstance<DialogFragment>().forEach { it.dismissNow() }

        device.pick("Harbor", "Harbor Town")
        assertTrue(device.texts().last().toString(), device.texts().last().containsAll(listOf("Harbor Town", "Seasons & Episodes")))
        // Its menu makes the series a favourite.
        assertTrue(device.click("Add to Favourites"))
        device.idle(2)
        // Exactly one favourite row must exist with type series, reference 301 and removed = 0.
        assertEquals(1L, count("SELECT COUNT(*) FROM Favorite WHERE type = 'series' AND reference = 301 AND removed = 0"))
    }

    @Test
    fun aSeriesFoundOpensItsSeasonsWithTheirEpisodesAndAnEpisodePlays() {
        val device = Device().launch().signIn()
        device.idle(5)
        device.click("Search")
        device.pick("Harbor", "Harbor Town")
        device.click("Seasons & Episodes")
        device.idle(3)

        // The main screen shows the seasons with the first one's episodes beside them, as from the series grid.
        val episodes = device.shown().filterIsInstance<EpisodesFragment>().single()
        assertEquals(listOf("Arrival", "The Storm"), episodes.episodes.map { it.title })
        (episodes.recyclerView.findViewHolderForAdapterPosition(0) as adapters.EpisodeRowHolder).binding.episodeList.getChildAt(0).performClick()
        device.idle(2)
        assertTrue(device.shown().toString(), device.shown().any { it is SeriesPlayerFragment })
    }

    @Test
    fun aFilmFoundPlaysAndTheGuideSyncAfterItLeavesTheHitsWithNoUncaughtException() {
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions from any thread go into the list instead of ending the run; the old
        // handler comes back in finally, and the list must then be empty.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val device = Device().launch().signIn()
            val work = WorkManager.getInstance(device.activities.last())
            fun syncs() = work.getWorkInfosForUniqueWork(SyncWorker::class.java.name).get()
            // All syncs already queued must finish first, and their ids are noted, so the sync
            // started after Back can be told apart.
            device.until { syncs().all { it.state.isFinished } }
            val before = syncs().map { it.id }
            device.click("Search")
            device.pick("Long", "The Long Road")
            device.click("Play")
            device.idle(2)
            // Back from the player the main screen syncs the guide again, which writes the tables the hits are read from.
            device.key(KeyEvent.KEYCODE_BACK)
            // The test waits for a sync not seen before to finish, then checks that the hits still
            // show the film.
            device.until { syncs().any { it.id !in before && it.state.isFinished } }
            device.idle(2)
            assertTrue(device.texts().toString(), device.texts().flatten().contains("The Long Road"))
        } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
        assertEquals(listOf<Throwable>(), uncaught)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheRemoteGoesFromTheSearchFieldDownToItsHitsWhereOkMakesAChannelCurrentAndASecondOkPlaysItFullScreen() {
        val device = Device().launch().signIn()
        device.idle(5)
        // The first key takes the focus to the menu's first entry, Search; OK opens it, Right enters its field.
        repeat(3) { if (device.focusedText() != "Search") device.key(KeyEvent.KEYCODE_DPAD_LEFT) }
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(R.id.txtSearch, device.focused()?.id)
        device.type("txtSearch", "Sport")
        device.idle(3)

        // Down reaches the hits, and past them stays there.
        val hits = device.find("view21")!!
        // At most three Downs are pressed, until the focus is inside the hits; the extra Down then
        // checks that the focus stays on the first hit.
        repeat(3) { if (!isDescendantOf(device.focused(), hits)) device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("Sport Live", device.focusedText())
        // The focused hit's details: its name over its stream (stream 102 of the stand-in's account).
        assertTrue(device.texts().toString(), device.texts().flatten().any { it.endsWith("/alice/alice-pw/102") })
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("Sport Live", livePlayer(device.shown().filterIsInstance<SearchFragment>().single()).currentChannel.value?.name)

        // OK again on the channel now current plays it full screen on the main screen's player.
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.idle(2)
        val player = device.shown().filterIsInstance<LivePlayerFragment>().single().livePlayerViewModel
        assertEquals(PlaybackMode.FULLSCREEN, player.playbackModeState.value)
        // Full screen playback must leave no search field on screen.
        assertTrue(device.texts().toString(), device.find("txtSearch") == null)
    }
}
