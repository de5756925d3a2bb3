package com.welbera.androidiptv.main.sports.automated

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import movies.waitForTexts
import movies.withPanelConfig
import standin.Device
import android.widget.TextView
import com.welbera.androidiptv.main.screens.menu
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import app.main2.PlaybackMode
import com.welbera.androidiptv.main.screens.until
import java.io.File

// A TV's screen: the events' rows sit under the details, on a phone's default height they get none.
@Config(qualifiers = "w1024dp-h640dp-land-television")
@RunWith(RobolectricTestRunner::class)
class AutoSportsTest {
    private fun Device.shown(): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all((activities.last() as FragmentActivity).supportFragmentManager.fragments).filter { it.isResumed }
    }

    @Test
    // The panel's config names the scraped guide as the sports guide.
    fun thePanelsAutoGuideListsTheScrapedPagesEventsAndAnEventsChannelPlaysThenPickedAgainPlaysFullScreen() = withPanelConfig("\"schedule\"", "\"auto\"") {
        val device = Device().launch().signIn()
        device.idle(5)
        // Down the menu to its Sports Guide.
        (device.find("sectionsList") as RecyclerView).scrollToPosition(8)
        device.idle(1)
        assertTrue(device.click("Sports Guide"))
        val card = "Harbor FC - Port United\ntoday 19:45"
        device.waitForTexts("today", "tomorrow", card)
        val screen = device.shown().filterIsInstance<AutoSportsFragment>().single()
        assertTrue(device.texts().toString(), device.texts().flatten().containsAll(listOf("today", "tomorrow", card)))

        // The focused event shows its match page's details; a click offers the playlist's channels that carry it.
        var event = device.find(card)
        while (event != null && !event.isClickable) event = event.parent as? View
        event!!.requestFocus()
        device.idle(3)
        event.performClick()
        device.waitForTexts("Sport Live")
        assertTrue(device.texts().last().toString(), device.texts().last().contains("Sport Live"))
        device.click("Sport Live")
        device.idle(2)
        // The main screen's live player, the preview's, plays it.
        val player = device.shown().filterIsInstance<LivePlayerFragment>().single().livePlayerViewModel
        assertEquals("Sport Live", player.currentChannel.value?.name)

        // The same channel picked again plays full screen.
        event.performClick()
        device.waitForTexts("Sport Live")
        device.click("Sport Live")
        device.idle(2)
        assertEquals(PlaybackMode.FULLSCREEN, player.playbackModeState.value)
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    // A phone's tap focuses no card, so no details were loaded for it.
    fun onAPhoneATapOnAnEventOffersItsChannelsAndATapOnOnePlaysIt() = withPanelConfig("\"schedule\"", "\"auto\"") {
        val device = Device().launch().signIn()
        device.menu("Sports Guide")
        val card = "Harbor FC - Port United\ntoday 19:45"
        device.waitForTexts(card)
        assertTrue(device.click(card))
        assertTrue(device.texts().toString(), device.waitForTexts("Sport Live").contains("Sport Live"))
        device.click("Sport Live")
        device.idle(2)
        val player = device.shown().filterIsInstance<LivePlayerFragment>().single().livePlayerViewModel
        assertEquals("Sport Live", player.currentChannel.value?.name)
    }

    @Test
    // A guide whose match page names other teams than the event's title.
    fun theTitleSaysLoadingUntilTheFocusedMatchsPageIsInThenNamesItsTeams() = withPanelConfig("\"schedule\"", "\"auto\"") {
        File(System.getProperty("standin.data"), "sportsdb.json").apply {
            writeText(readText().replace("\"home\": \"Harbor FC\", \"away\": \"Port United\"", "\"home\": \"Lakers Bay\", \"away\": \"Hill Hoops\""))
        }
        val device = Device().launch().signIn()
        device.menu("Sports Guide")
        val card = "Harbor FC - Port United\ntoday 19:45"
        device.waitForTexts(card)
        val title = device.find("title_text") as TextView
        assertEquals("Loading…", title.text.toString())

        var event = device.find(card)
        while (event != null && !event.isClickable) event = event.parent as? View
        event!!.requestFocus()
        device.until { title.text.toString() != "Loading…" }
        assertEquals("Lakers Bay vs Hill Hoops", title.text.toString())
    }
}
