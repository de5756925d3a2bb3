package com.welbera.androidiptv.main.guide

import android.Manifest
import android.app.AlarmManager
import android.content.Intent
import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ContextMenuDialog
import app.main2.PlaybackMode
import app.preview.LivePlayerViewModel
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.R
import com.welbera.recording.RecordingService
import com.welbera.recording.db.RecDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import dev.cydalor.onplayer.core.MediaInfo
import standin.Device
import com.welbera.androidiptv.main.screens.until
import standin.Standin
import standin.StandinData

/** The menu a long press on the guide's focused programme opens, and what its entries do. */
@RunWith(RobolectricTestRunner::class)
class GuideMenuTest {
    /**
     * The Robolectric application whose shadow gives the tests their started services, permissions
     * and alarm manager.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The guide focuses the programme on air (the stand-in's start on quarter hours); in its last
     * second it would be scheduled for 0 s, which the recording service refuses.
     */
    @Before
    fun outsideAProgrammesLastSeconds() {
        // 900_000 ms is a quarter hour, so the remainder is the time into the current one. Above
        // 870_000 fewer than 30 s remain, so the loop sleeps until the next quarter starts: at 14
        // min 40 s it waits about 20 s.
        while (System.currentTimeMillis() % 900_000 > 870_000) Thread.sleep(1_000)
    }

    /**
     * Opens the menu the way a held OK does: a key-down flagged as a long press, then its key-up
     * on the focused grid, then two idle steps so the dialog can be added.
     */
    fun openMenu(device: Device, guide: GuideFragment) {
        val grid = guide.binding.epgViewer
        grid.requestFocus()
        // changeFlags copies the down event with FLAG_LONG_PRESS set, which makes it a long press
        // rather than a plain click.
        grid.dispatchKeyEvent(KeyEvent.changeFlags(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER), KeyEvent.FLAG_LONG_PRESS))
        grid.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        device.idle(2)
    }

    /** Scrolls the guide's open menu to [entry] and picks it. */
    fun pick(device: Device, guide: GuideFragment, entry: String): Boolean {
        // The most recently added dialog is taken, so a menu from an earlier openMenu in the same
        // test is skipped. last() throws if no menu is open.
        val menu = guide.childFragmentManager.fragments.filterIsInstance<ContextMenuDialog>().last()
        // Again while the entry isn't shown (a scroll before the list's first layout is lost).
        repeat(3) {
            // The entry's position in menuItems is the adapter position to scroll to. indexOfFirst
            // gives -1 for a title the menu lacks.
            if (device.find(entry) == null) menu.requireView().findViewById<RecyclerView>(R.id.content_view)!!
                .scrollToPosition(menu.menuItems.indexOfFirst { it.title == entry })
            device.idle(1)
        }
        // Returns whether the click found the entry. The tests assert on this and print the
        // screen's texts when it fails.
        return device.click(entry)
    }

    /**
     * generateSequence stops at the first null, so this drains every queued started service and
     * keeps only those for RecordingService. An intent read once is gone from the queue.
     */
    private fun recordingIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedService }
        .filter { it.component?.className == RecordingService::class.java.name }.toList()

    @Test
    fun theMenuSchedulesTheProgrammesRecordingAndThenCancelsIt() {
        val device = Device().launch().signIn()
        val guide = openGuideOnCategory(device, 1)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Called only to drain the intents from sign-in and sync, so the later single() sees only
        // what the menu sent.
        recordingIntents()

        openMenu(device, guide)
        assertTrue(device.texts().toString(), pick(device, guide, "Schedule Recording"))
        // single() fails if the menu started no recording intent, or more than one.
        val schedule = recordingIntents().single()
        assertEquals(RecordingService.ACTION_SCHEDULE, schedule.action)
        // The service keeps the recording as scheduled.
        Robolectric.buildService(RecordingService::class.java, schedule).create().startCommand(0, 1)
        // The id extra keys the recording's row in RecDatabase. -1 is returned when the extra is
        // absent.
        val id = schedule.getIntExtra("id", -1)
        val dao = RecDatabase.getDatabase(app).recordingDao()
        device.idle(2)
        // A missing row gives a null status, which fails the comparison.
        assertEquals("scheduled", runBlocking { dao.get(id) }?.status)

        openMenu(device, guide)
        assertTrue(device.texts().toString(), pick(device, guide, "Cancel Recording"))
        val cancel = recordingIntents().single()
        assertEquals(RecordingService.ACTION_STOP, cancel.action)
        // The cancel must carry the same id that the schedule created.
        assertEquals(id, cancel.getIntExtra("id", -1))
    }

    @Test
    fun aReportFromTheMenuReachesTheServer() {
        val device = Device().launch().signIn()
        val guide = openGuideOnCategory(device, 1)

        openMenu(device, guide)
        assertTrue(device.texts().toString(), pick(device, guide, "Report"))
        device.type("input_field", "No picture since noon")
        device.click("action_button")
        device.idle(2)

        val sent = Standin.get(Standin.url("panel/user/reports"), mapOf("Authorization" to "Bearer " + StandinData.accessToken("alice")))
        assertTrue(sent?.body.toString(), sent!!.body.contains("No picture since noon"))
    }

    @Test
    fun catchupFromTheMenuPlaysAPastProgrammeOfAnArchivedDay() {
        val device = Device().launch().signIn()
        val guide = openGuideOnCategory(device, 1)

        openMenu(device, guide)
        assertTrue(device.texts().toString(), pick(device, guide, "Catchup"))
        device.idle(2)
        // News One keeps three days of archive.
        val shown = device.texts().last()
        // Four texts means the channel's name plus exactly its three archive days.
        assertTrue(shown.toString(), shown.containsAll(listOf("News One", "Today", "Yesterday")) && shown.size == 4)

        // Yesterday's programmes, each by its start time; the one picked plays from the archive.
        device.click("Yesterday")
        // The day's list is in once its first text is the Yesterday heading and at least one
        // programme follows it.
        device.until { device.texts().last().let { it.firstOrNull() == "Yesterday" && it.size > 1 } }
        val programmes = device.texts().last()
        // A programme reads as two-digit hours and minutes, a space, then its title.
        assertTrue(programmes.toString(), programmes[1].matches(Regex("\\d\\d:\\d\\d .+")))
        device.click(programmes[1])
        val player = guide.playerViewModel.player!!
        // Reads the player's private source by reflection on every call, because the catchup URL
        // is set asynchronously.
        val url = { ReflectionHelpers.getField<MediaInfo?>(player, "source")?.url.toString() }
        device.until { "/timeshift/alice/alice-pw/" in url() }
        // 101 is News One's stream id, the same id the live URLs end with.
        assertTrue(url(), url().endsWith("/101.ts"))
    }

    @Test
    fun aReminderFromTheMenuIsSetAndItsAlarmShowsIt() {
        val device = Device().launch().signIn()
        val guide = openGuideOnCategory(device, 1)

        openMenu(device, guide)
        assertTrue(device.texts().toString(), pick(device, guide, "Set Reminder"))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        device.until { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The alarm's PendingIntent carries the package name followed by .reminder as its action.
        assertEquals(app.packageName + ".reminder", shadowOf(alarm.operation).savedIntent.action)

        // The shadow delivers the alarm's PendingIntent, and the test then waits for the reminder
        // dialog it brings up.
        alarms.fireAlarm(alarm)
        device.until { "Program Reminder" in device.texts().flatten() }
        val shown = device.texts().flatten()
        assertTrue(shown.toString(), "Go to News One" in shown)

        // "Go to" plays the reminder's channel on the main screen's player, full screen.
        device.click("Go to News One")
        // The LivePlayerViewModel in the last MainActivity's scope, looked up rather than created.
        val player = androidx.lifecycle.ViewModelProvider(device.activities.last() as MainActivity)[LivePlayerViewModel::class.java]
        device.until { player.playbackModeState.value == PlaybackMode.FULLSCREEN && player.currentChannel.value?.name == "News One" }
        assertEquals("News One", player.currentChannel.value?.name)
        assertEquals(PlaybackMode.FULLSCREEN, player.playbackModeState.value)
    }
}
