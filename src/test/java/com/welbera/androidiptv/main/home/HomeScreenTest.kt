package com.welbera.androidiptv.main.home

import android.view.KeyEvent
import android.view.ViewGroup
import com.welbera.androidiptv.R
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.state2.cacheWrite
import com.welbera.androidiptv.app.main.MainActivity
import org.robolectric.annotation.Config
import standin.Device
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import movies.waitFor
import org.robolectric.util.ReflectionHelpers
import app.settings.Row
import app.home.HomeAdapter
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.screens.shown
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import app.main2.PlaybackMode
import com.welbera.androidiptv.main.screens.until
import com.welbera.androidiptv.main.screens.database
import com.welbera.dataprovider.models.Channel
import kotlinx.coroutines.runBlocking
import com.welbera.dataprovider.models.ChannelResult
import movies.open
import movies.signedIn
import movies.waitForTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.welbera.androidiptv.main.screens.focusedText
import com.welbera.androidiptv.main.screens.pickInTheSidebar

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Test
    fun theHomeScreenShowsThePanelsSectionsAndAClickedItemOpensItsMovieOrSeries() {
        val device = signedIn()
        val home = device.open(HomeFragment::class.java) as HomeFragment

        // The rows come in as their sections load (the small test screen shows only the first two).
        fun rows() = home.channelAdapter.currentList.map { (it as Row).title }
        repeat(60) { if (!rows().containsAll(listOf("Featured", "News"))) device.idle(1) }
        assertTrue(rows().toString(), rows().containsAll(listOf("Featured", "News")))

        // The featured row's items: a channel, a movie and a series of the panel's section. A movie opens its
        // options (play, trailer...).
        val items = device.waitForTexts("News One", "The Long Road")
        assertTrue(items.toString(), items.containsAll(listOf("News One", "The Long Road")))
        device.click("The Long Road")
        assertTrue(device.texts().toString(), device.waitForTexts("Watch Trailer").contains("Watch Trailer"))
        device.key(KeyEvent.KEYCODE_BACK)

        // The row goes on past the phone's width to the series, which opens its options (seasons & episodes);
        // its channel's card (the details over the rows show the focused item's name too).
        generateSequence(device.views(home.rowsView).first { it is TextView && it.text.toString() == "News One" }) { it.parent as? android.view.View }
            .filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first().scrollToPosition(2)
        assertTrue(device.texts().toString(), device.waitForTexts("Harbor Town").contains("Harbor Town"))
        device.click("Harbor Town")
        assertTrue(device.texts().toString(), device.waitForTexts("Seasons & Episodes").contains("Seasons & Episodes"))
    }

    @Test
    fun aLiveCategoryRowListsTheCategorysChannels() {
        val device = signedIn()
        val home = device.open(HomeFragment::class.java) as HomeFragment

        // The panel's section 2 (News) is the live category 1, whose channel is News One.
        fun names() = (home.channelAdapter.getSubAdapter(2) as HomeAdapter).snapshot().items.map { (it as ChannelResult).name }
        device.until { names().isNotEmpty() }
        assertEquals(listOf("News One"), names())
    }

    @Test
    @Config(qualifiers = "w1024dp-h640dp-land-television")
    fun playOnAMovieOfTheSModeHomeRowPlaysIt() {
        (signedIn().activities.last() as MainActivity).preferences.store.entry("is_s_mode").cacheWrite(true)
        val device = Device().launch()
        device.waitForTexts("The Long Road")
        // The row's item (clicked as the remote's OK does), not a title elsewhere on the screen.
        val item = device.views(device.roots().last()).filter { it is TextView && it.text.toString() == "The Long Road" }
            .mapNotNull { v -> generateSequence(v) { it.parent as? View }.takeIf { up -> up.any { it is RecyclerView } }?.firstOrNull { it.isClickable } }.last()
        item.requestFocus()
        item.performClick()
        device.waitForTexts("Play")
        device.click("Play")

        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        fun player() = all((device.activities.last() as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<MoviePlayerFragment>().firstOrNull()
        waitFor { player() != null }
        val exo = ReflectionHelpers.getField<ExoPlayer>(player()!!.player, "player")
        val url = exo.currentMediaItem?.localConfiguration?.uri.toString()
        assertTrue(url, url.endsWith("/movie/alice/alice-pw/201.mp4"))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvAfterSignInTheFirstFeaturedCardHasTheFocusAndOkPlaysIt() {
        val device = signedIn()
        device.waitForTexts("News One")
        device.idle(2)
        val player = device.shown().filterIsInstance<LivePlayerFragment>().single().livePlayerViewModel
        assertEquals(null, player.currentChannel.value)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { player.currentChannel.value != null }
        assertEquals("News One", player.currentChannel.value?.name)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheDetailsOverTheRowsShowTheFocusedFeaturedChannelsNameAndFilmsNameRatingLengthAndPlot() {
        val device = signedIn()
        device.waitForTexts("News One")
        val details = device.screen<HomeFragment>().getDetailsView().binding
        device.until { details.txtLine1.text.toString() == "News One" }
        assertEquals("News One", details.txtLine1.text.toString())
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        device.until { details.txtLine1.text.toString() == "The Long Road" }
        assertEquals("The Long Road", details.txtLine1.text.toString())
        assertTrue(details.txtLine2.text.toString(), details.txtLine2.text.contains("7.1") && details.txtLine2.text.contains("1h 30m"))
        assertEquals("Two brothers drive across the country.", details.txtLine3.text.toString())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvOkOnTheMenusHomeEntersTheRowsWhereUpAndDownMoveBetweenThemAndOkTwiceOnAChannelPlaysItFullScreen() {
        val device = signedIn()
        device.waitForTexts("News One")
        device.pickInTheSidebar("Home")
        device.idle(3)
        // Each row that comes in moves the focus to the row list again, and the News row's items come
        // after the Featured row's: the walk starts once all four rows and those items are in.
        val home = device.screen<HomeFragment>()
        device.until { home.channelAdapter.currentList.size == 4 && (home.channelAdapter.getSubAdapter(2) as? HomeAdapter)?.snapshot()?.items?.isNotEmpty() == true }
        device.idle(2)

        // The title of the row that holds the focused item.
        fun row() = device.focused()?.let { f -> generateSequence(f) { it.parent as? View }.firstOrNull { it.id == R.id.dividerView } }
            ?.let { (it.parent as ViewGroup).findViewById<TextView>(R.id.text_view)?.text.toString() }
        assertEquals("Featured", row())
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("News", row())

        // Channels that a later sync adds join the News row, and the focus stays on the channel it is on.
        fun names() = (home.channelAdapter.getSubAdapter(2) as HomeAdapter).snapshot().items.map { (it as ChannelResult).name }
        fun add(id: Int, name: String) = runBlocking { device.database().getChannelDao().insertAll(listOf(Channel().also { it.streamId = id; it.num = id; it.name = name; it.streamType = "live"; it.categoryId = 1L })) }
        add(104, "News Two")
        device.until { names().size == 2 }
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals("News Two", device.focusedText())
        add(105, "News Three")
        device.until { names().size == 3 }
        device.idle(1)
        assertEquals(listOf("News One", "News Two", "News Three"), names())
        assertEquals("News", row())
        assertEquals("News Two", device.focusedText())
        device.key(KeyEvent.KEYCODE_DPAD_LEFT)
        device.key(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals("Featured", row())

        // OK on the Featured row's channel makes it current, a second OK plays it full screen on the
        // main screen's live player (the preview's).
        assertEquals("News One", device.focusedText())
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.idle(2)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.idle(2)
        val player = device.shown().filterIsInstance<LivePlayerFragment>().single().livePlayerViewModel
        assertEquals(PlaybackMode.FULLSCREEN, player.playbackModeState.value)
    }
}
