package com.welbera.androidiptv.main.sports

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.isDescendantOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import movies.waitFor
import movies.waitForTexts
import androidx.lifecycle.ViewModelProvider
import app.preview.LivePlayerViewModel
import app.main2.PlaybackMode
import standin.Device
import com.welbera.androidiptv.main.screens.menu
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.screens.shown
import com.welbera.androidiptv.main.screens.until
import java.io.File
import java.nio.file.Files
import org.robolectric.annotation.Config
import com.welbera.androidiptv.main.screens.focusedText

@RunWith(RobolectricTestRunner::class)
class SportsGuideTest {
    @Test
    fun aDayPickedInTheMenuListsItsEventsAFocusedEventShowsItsDetailsAndAClickedOneItsChannelsThatPlayAndClickedAgainFullScreen() {
        val device = Device().launch(seconds = 10).signIn()
        device.click("Sports Guide")
        device.idle(3)
        if (device.find("sports_days") == null) {
            // Started as the main screen starts it for the menu's Sports Guide (-5).
            (device.activities.last() as FragmentActivity).supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SportsEventFragment().apply { arguments = bundleOf("category" to -1) })
                .commitNow()
            device.idle(5)
        }
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
        assertTrue((device.find(today)!!.parent as View).performClick())
        device.idle(3)

        // The list may still be rebound with the day's events on a loaded machine: its first row is focused until its details show.
        fun event() = ((device.find("divider_one") as? ViewGroup)?.getChildAt(0)?.requireViewById<RecyclerView>(com.welbera.androidiptv.R.id.dividerView))?.getChildAt(0)
        waitFor { event()?.requestFocus() == true && device.texts().flatten().contains("Harbor FC vs Port United") }
        assertTrue(device.texts().flatten().contains("Harbor FC vs Port United"))
        val event = event()!!

        // A click on the event lists the playlist's channels that carry it in the row below.
        event.performClick()
        device.waitForTexts("Sport Live")
        val channels = (device.find("divider_one") as ViewGroup).getChildAt(1)
        assertTrue(device.views(channels).mapNotNull { (it as? TextView)?.text?.toString() }.containsAll(listOf("Channels", "Sport Live")))

        // A click on a channel of that row plays it in the activity's live player.
        val channel = device.views(channels).first { (it as? TextView)?.text == "Sport Live" }.parent as View
        assertTrue(channel.performClick())
        val player = ViewModelProvider(device.activities.last() as FragmentActivity)[LivePlayerViewModel::class.java]
        waitFor { player.currentChannel.value?.name == "Sport Live" }
        assertEquals("Sport Live", player.currentChannel.value?.name)

        // Clicked again, it plays full screen, where it is seen (the sports pane covers the preview).
        assertEquals(PlaybackMode.PREVIEW, player.playbackModeState.value)
        assertTrue(channel.performClick())
        device.idle(2)
        assertEquals(PlaybackMode.FULLSCREEN, player.playbackModeState.value)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheRemoteGoesUpFromTheEventsToTheDaysWhereOkPicksOneAndADayWithoutEventsClearsTheDetailsAndNamesTheSportPickedThere() {
        val device = Device().launch().signIn()
        device.menu("Sports Guide")
        device.until { shown().any { it is SportsEventFragment } }
        val guide = device.screen<SportsEventFragment>()
        fun events() = guide.viewModel.events.value.map { it.getEventId() }
        val rows = device.find("divider_one")!!
        val days = device.find("sports_days")!!
        fun day(offset: Int) = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date(System.currentTimeMillis() + offset * 86_400_000L))
        // Soccer, the panel's first category, today.
        device.until { events() == listOf("5001") && device.views(rows).filterIsInstance<RecyclerView>().any { it !== rows && it.childCount > 0 } }
        // Right enters the screen beside the column's entry (the events, or the days), and Down past the last day
        // leads to the events.
        repeat(8) { if (!isDescendantOf(device.focused(), rows)) device.key(if (isDescendantOf(device.focused(), days)) KeyEvent.KEYCODE_DPAD_DOWN else KeyEvent.KEYCODE_DPAD_RIGHT) }
        assertTrue(device.texts().toString(), isDescendantOf(device.focused(), rows))
        // The event shows as a card (its placeholder, as it has no thumbnail), not a dot.
        val card = device.focused()!!.findViewById<View>(com.welbera.androidiptv.R.id.image_view)!!
        assertTrue("${card.width}x${card.height}", minOf(card.width, card.height) >= 32 * card.resources.displayMetrics.density)

        // Up reaches the days, where OK on tomorrow lists its events.
        device.key(KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(device.texts().toString(), isDescendantOf(device.focused(), days))
        repeat(4) { if (device.focusedText() != day(1)) device.key(KeyEvent.KEYCODE_DPAD_UP) }
        repeat(4) { if (device.focusedText() != day(1)) device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        assertEquals(day(1), device.focusedText())
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { events() == listOf("5002") }
        assertEquals(listOf("5002"), events())

        // Back down on the events, the focused one shows its details.
        repeat(4) { if (!isDescendantOf(device.focused(), rows)) device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        device.until { "River City vs Harbor FC" in texts().flatten() }
        assertTrue(device.texts().toString(), "River City vs Harbor FC" in device.texts().flatten())

        // The day after has no Soccer: its pick leaves no event's details.
        device.key(KeyEvent.KEYCODE_DPAD_UP)
        repeat(4) { if (device.focusedText() != day(2)) device.key(KeyEvent.KEYCODE_DPAD_UP) }
        assertEquals(day(2), device.focusedText())
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { events().isEmpty() && "River City vs Harbor FC" !in texts().flatten() }
        assertEquals(listOf<String>(), events())
        assertTrue(device.texts().toString(), "River City vs Harbor FC" !in device.texts().flatten())

        // Tennis, picked in the column, has none that day either: the empty row is Tennis's.
        fun header() = ((rows as ViewGroup).getChildAt(0)?.findViewById<TextView>(com.welbera.androidiptv.R.id.text_view))?.text?.toString()
        assertEquals("Soccer", header())
        assertTrue(device.click("Tennis"))
        device.until { header() == "Tennis" }
        assertEquals("Tennis", header())
        assertEquals(listOf<String>(), events())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    // A copy of the stand-in's data whose panel has its own sports categories (Darts unknown to the events service).
    fun theColumnHoldsThePanelsSportsCategoriesAndAPickedOneShowsItsEvents() {
        val data = Files.createTempDirectory("standin").toFile()
        File("stubs/host/data").copyRecursively(data)
        File(data, "panel/sports.json").writeText("""{"categories": [{"id": 7, "title": "Tennis"}, {"id": 8, "title": "Darts"}, {"id": 9, "title": "Soccer"}], "events": [{"category": 7, "day": 0}]}""")
        System.setProperty("standin.data", data.path)
        try {
            val device = Device().launch().signIn()
            device.menu("Sports Guide")
            device.until { find("Darts") != null && shown().any { it is SportsEventFragment } }
            assertTrue(device.texts().toString(), device.texts().flatten().containsAll(listOf("Tennis", "Darts", "Soccer")))
            val guide = device.screen<SportsEventFragment>()
            fun events() = guide.viewModel.events.value.map { it.getEventId() }
            device.until { events().isNotEmpty() }
            // The panel's first category's events today.
            assertEquals(listOf("5003"), events())

            assertTrue(device.click("Soccer"))
            device.until { events() != listOf("5003") }
            assertEquals(listOf("5001"), events())
        } finally {
            System.clearProperty("standin.data")
            data.deleteRecursively()
        }
    }
}
