/*
 * Drives the Multiscreen screen through a signed-in Device. Tiles are clicked, then a category and
 * a channel by their shown text, and each tile's player is watched for the stream it was handed.
 * The second test stores the is_s_mode entry, then launches the app again so that its sidebar
 * carries the Multiscreen entry.
 */
package com.welbera.androidiptv.multiscreen

import com.welbera.androidiptv.main.screens.menu
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.screens.shown
import app.state2.cacheWrite
import dev.cydalor.onplayer.core.MediaInfo
import dev.cydalor.onplayer.core.VideoPlayer
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState
import movies.waitFor
import movies.waitForTexts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import standin.Device

/** The main menu's Multiscreen: each tile picks a category, then a channel, and plays it. */
@RunWith(RobolectricTestRunner::class)
class MultiscreenScreenTest {
    /**
     * Each click waits for the next text first, because the category and channel lists fill in
     * asynchronously; this way every click lands on a row that is already shown.
     */
    private fun Device.pick(tile: String, category: String, channel: String) {
        click(tile)
        waitForTexts(category)
        click(category)
        waitForTexts(channel)
        click(channel)
    }

    /** The stream the player was handed, once it has played. */
    private fun VideoPlayer.played(): () -> String? {
        // The listener has to be added before any pick. A PLAYING state reported earlier would be
        // missed, and the closure would keep returning null.
        var playing = false
        addListener { if (it == PlaybackState.PLAYING) playing = true }
        // Reads the player's private source field by reflection and keeps the part after the last
        // /alice-pw/ segment. For example, a url ending in /alice-pw/101 yields 101. Until a
        // PLAYING state has been seen it yields null, even when a source is set.
        return { ReflectionHelpers.getField<MediaInfo?>(this, "source")?.url?.substringAfterLast("/alice-pw/")?.takeIf { playing } }
    }

    @Test
    fun eachTilePlaysTheChannelPickedForIt() {
        val device = Device().launch().signIn()
        device.menu("Multiscreen")
        val screen = device.screen<MultiscreenFragment>()
        val first = screen.player1.played()
        val second = screen.player2.played()

        device.pick("primaryVideoView", "News", "News One")
        device.pick("secondaryVideoView", "Sports", "Sport Live")
        // Waits until both tiles have played, without assuming which of them starts first.
        waitFor { first() != null && second() != null }

        assertEquals(listOf("101", "102"), listOf(first(), second()))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1024dp-h640dp-land-television")
    fun theSModeSidebarsMultiscreenOpensIt() {
        val app = Device().launch().signIn().activities.last() as com.welbera.androidiptv.app.main.MainActivity
        // The flag is written through the first start's preferences store, and only the second
        // launch below is expected to show the S-mode sidebar.
        app.preferences.store.entry("is_s_mode").cacheWrite(true)
        val device = Device().launch()
        // Down the sidebar (the top window's; the first start's screen is still there below it).
        val sidebar = device.views(device.roots().last()).first { it.id == com.welbera.androidiptv.R.id.sectionsList } as androidx.recyclerview.widget.RecyclerView
        // Scrolls to the last item so the Multiscreen row is bound and can be found by its text.
        sidebar.scrollToPosition(sidebar.adapter!!.itemCount - 1)
        device.idle(1)
        device.click("Multiscreen")
        waitFor { device.shown().any { it is MultiscreenFragment } }
        assertEquals(device.texts().toString() + device.shown().map { it.javaClass.simpleName }, true, device.shown().any { it is MultiscreenFragment })
    }
}
