/*
 * Drives the catch-up screens on a simulated device. The shared helper openNewsOnesCatchupDays
 * launches, signs in, waits for the guide sync and opens a channel's archive days. The first test
 * goes from a day to its programme list and into the player. There Right steps to the next
 * programme and the controls hand the stream to an external player. The phone test taps through
 * category and channel and reads the days from the date screen's view model.
 */
package com.welbera.androidiptv.main.catchup

import android.content.Intent
import android.view.KeyEvent
import app.state2.cacheWrite
import com.welbera.dataprovider.models.PlayerItem
import app.navigation.CatchupDateNavigationFragment
import app.ui.catchup.CatchupChannelsFragment
import androidx.media3.exoplayer.ExoPlayer
import com.welbera.androidiptv.main.screens.clickItem
import com.welbera.androidiptv.main.screens.database
import com.welbera.androidiptv.main.screens.gridOf
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.screens.shown
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import standin.Device

@RunWith(RobolectricTestRunner::class)
class CatchupScreenTest {
    @Test
    fun aChannelsArchiveDaysListTheirProgrammesAndOnePlaysItsCatchupStreamSteppingOnWithTheRemoteOrInTheExternalPlayer() {
        val device = Device()
        val days = device.openNewsOnesCatchupDays()
        // News One keeps three days: today and three back.
        assertEquals(4, days.size)
        // Every day title from the view model must also be on screen.
        assertTrue(device.texts().toString(), device.texts().flatten().containsAll(days))

        // days[1] is the day after the first entry.
        device.click(days[1])
        // The programme grid is taken from the last shown fragment whose class is named
        // ProgramsFragment.
        val programmes = device.gridOf(device.shown().last { it.javaClass.simpleName == "ProgramsFragment" })
        assertTrue(programmes.adapter!!.itemCount > 1)
        // Position 1 is used, so the list needs more than one programme; the assertion above
        // checks this.
        device.clickItem(programmes, 1)

        val player = device.screen<CatchupPlayerFragment>()
        // Reads the private ExoPlayer through reflection and gives its current item's URI as text,
        // or "null" if nothing is loaded.
        fun playing() = ReflectionHelpers.getField<ExoPlayer>(player.player, "player").currentMediaItem?.localConfiguration?.uri.toString()
        device.idle(2)
        assertTrue(playing(), playing().contains("/timeshift/alice/alice-pw/"))
        val first = playing()
        // The playlist index is noted before the key press, so Right can be checked as a step of
        // exactly one.
        val index = player.viewModel.playerData.index
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        device.idle(3)
        assertEquals(index + 1, player.viewModel.playerData.index)
        assertTrue(playing(), playing() != first && playing().contains("/timeshift/alice/alice-pw/"))

        // OK brings up the controls, whose button hands the programme's archive stream to the external player the settings chose.
        player.viewModel.settings.store.entry("live_player").cacheWrite(PlayerItem(2, "Example Player", "org.example.player", "", null))
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // The click must succeed; it fails if the button isn't shown after OK.
        assertTrue(device.click("externalPlayerButton"))
        device.idle(1)
        // The newest VIEW intent is the one the button fired.
        val view = device.intents.last { it.action == Intent.ACTION_VIEW }
        assertEquals("org.example.player", view.`package`)
        assertTrue(view.dataString, view.dataString!!.contains("/timeshift/alice/alice-pw/"))
    }

    @Test
    fun onAPhoneATappedCategoryShowsItsChannelsAndAChannelsTapOpensItsDays() {
        val device = Device()
        device.launch().signIn()
        device.tap("Catch-up")
        device.tap("News")
        assertTrue(device.texts().toString(), device.tap("News One"))
        // menus.value!! fails if the date screen hasn't loaded its days yet.
        val days = device.shown().filterIsInstance<CatchupDateNavigationFragment>().single().viewModel.menus.value!!.map { it.title }
        assertTrue(device.texts().toString(), days.size == 4 && device.texts().flatten().containsAll(days))
    }
}

/** Signed in with the guide synced, the catch-up screen open on News One's archive days: their titles. */
fun Device.openNewsOnesCatchupDays(): List<String> {
    launch().signIn()
    // The sync after sign-in brings the guide in.
    for (second in 1..30) if (database().openHelper.readableDatabase.query("SELECT COUNT(*) FROM Program").use { it.moveToFirst(); it.getLong(0) } == 0L) idle(1)
    // The loop above idles one second at a time while the Program table is empty, giving up after
    // 30 tries.
    click("Catch-up")
    click("News")
    // Opens the first channel in the News category's grid.
    clickItem(gridOf(screen<CatchupChannelsFragment>()), 0)
    // Reads the titles straight from the date screen's view model, which throws if the menus
    // haven't loaded.
    return screen<CatchupDateNavigationFragment>().viewModel.menus.value!!.map { it.title }
}
