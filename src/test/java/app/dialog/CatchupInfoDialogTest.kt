/*
 * Drives a Device from the News One catch-up days into a programme list, plays a programme, and
 * opens the info dialog from the player's info button. Title and start time are checked against
 * the player's currentProgram. The channel name is awaited by polling rather than read at once.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.catchup.openNewsOnesCatchupDays
import com.welbera.androidiptv.main.screens.clickItem
import com.welbera.androidiptv.main.screens.gridOf
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.screens.shown
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import movies.waitFor
import app.state2.formatDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device

/**
 * The catch-up player's info button opens the info of the programme it plays with its channel, whose name may come after the
 * dialog is bound, and its start as a clock time (12 hours by default).
 */
@RunWith(RobolectricTestRunner::class)
class CatchupInfoDialogTest {
    @Test
    fun infoShowsThePlayingProgramme() {
        val device = Device()
        // Index 1 picks the second catch-up day; the clickItem below picks the second programme in
        // the last ProgramsFragment on screen.
        device.click(device.openNewsOnesCatchupDays()[1])
        device.clickItem(device.gridOf(device.shown().last { it.javaClass.simpleName == "ProgramsFragment" }), 1)
        val player = device.screen<CatchupPlayerFragment>()
        val program = player.viewModel.playerData.currentProgram!!
        val title = program.title!!

        player.requireView().findViewById<View>(R.id.infoButton)!!.performClick()
        // Re-evaluated on each call and limited to dialogs that already have a view, so waitFor
        // polls until the dialog is laid out, not just added.
        val dialogs = { player.childFragmentManager.fragments.filterIsInstance<CatchupInfoDialog>().filter { it.view != null } }
        waitFor { dialogs().isNotEmpty() }
        val view = dialogs().single().requireView()
        assertEquals(title, view.findViewById<TextView>(R.id.title)!!.text.toString())
        val start = view.findViewById<TextView>(R.id.startDate)!!.text.toString()
        // Only the ending is compared, so any date text before the time may differ.
        assertTrue(start, start.endsWith(formatDate(program.startTimestamp, "hh:mm a")))
        val channelName = view.findViewById<TextView>(R.id.channelName)!!
        waitFor { channelName.text.toString() == "News One" }
        assertEquals("News One", channelName.text.toString())
    }
}
