/*
 * Two Robolectric tests follow a recording from the guide to the recording screen. The first
 * schedules it from the guide menu and builds RecordingService by hand from the intent the app
 * started. It then fires the exact alarm the service set and polls the recording database until
 * the row reads completed. After that it plays the file from the recording list, seeks, goes back
 * and deletes it. The second test schedules with key presses on a TV configuration and checks that
 * the remote reaches the scheduled item and opens the player. Both tests first drain the services
 * already started, so the next started service read is the one their own action caused.
 */
package com.welbera.androidiptv.main.recording

import android.Manifest
import android.app.AlarmManager
import android.view.KeyEvent
import adapters.RecordingAdapter
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.media3.exoplayer.ExoPlayer
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.guide.GuideMenuTest
import com.welbera.androidiptv.main.guide.openGuideOnCategory
import com.welbera.androidiptv.main.screens.clickItem
import com.welbera.androidiptv.main.screens.gridOf
import com.welbera.androidiptv.main.screens.menu
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.screens.shown
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import com.welbera.recording.RecordingService
import app.state2.cacheWrite
import com.welbera.recording.db.RecDatabase
import java.io.File
import kotlinx.coroutines.runBlocking
import movies.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.Device
import app.coroutines.isDescendantOf
import com.welbera.androidiptv.main.screens.focusedText

@RunWith(RobolectricTestRunner::class)
class RecordingScreenTest {
    @Test
    fun aRecordingScheduledInTheGuideRecordsTheStreamWhenItsAlarmFiresAndTheListShowsPlaysAndDeletesIt() {
        val device = Device().launch().signIn()
        val app = device.activities.last().application
        // The recordings folder sits under the app's files directory; it is written to the
        // rec_path preference so the recorded file can be checked against it further down.
        val folder = File(app.filesDir, "recordings")
        val guide = openGuideOnCategory(device, 1)
        guide.guideViewModel().settings.store.preference("rec_path").cacheWrite(folder.path)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Each call to nextStartedService takes one queued start off the list, so this empty loop
        // drains them all and the intent read for the service below is the one Schedule Recording
        // caused.
        while (shadowOf(app).nextStartedService != null) Unit

        // The texts on screen serve as the failure message if the menu entry cannot be picked.
        with(GuideMenuTest()) { openMenu(device, guide); assertTrue(device.texts().toString(), pick(device, guide, "Schedule Recording")) }
        // The system starts the service with the guide's intent; its exact alarm then starts it again.
        val service = Robolectric.buildService(RecordingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The alarm only exists once the service has handled its first start, so the test polls
        // for it before firing it; firing it queues a second service start, read on the next line.
        waitFor { alarms.peekNextScheduledAlarm() != null }
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        val record = shadowOf(app).nextStartedService
        assertEquals(RecordingService.ACTION_RECORD, record.action)
        // Robolectric only records the start, so the intent is delivered to the running instance
        // by hand, with start id 2 after the first command's 1.
        service.onStartCommand(record, 0, 2)
        val dao = RecDatabase.getDatabase(app).recordingDao()
        // The row is read by the id extra carried on the record intent, or -1 if that extra is
        // missing; runBlocking waits for the DAO call.
        fun recording() = runBlocking { dao.get(record.getIntExtra("id", -1)) }
        waitFor { recording()?.status == "completed" }
        val file = File(recording().path)
        // The file must lie inside the configured folder and be longer than 44 bytes; its path is
        // the failure message.
        assertTrue(file.path, file.path.startsWith(folder.path) && file.length() > 44)

        (device.activities.last() as FragmentActivity).supportFragmentManager.commitNow { remove(guide) }
        device.menu("Recording")
        val grid = device.gridOf(device.screen<RecordingFragment>())
        // The row is looked up by the recording's id, so the test does not depend on where the
        // list places it.
        val row = (grid.adapter as RecordingAdapter).snapshot().items.indexOfFirst { it.id == recording().id }
        device.clickItem(grid, row)
        val player = device.screen<LocalPlayerFragment>().player
        // The ExoPlayer is read from the player's private field "player" by reflection, and its
        // current item's URI must end with the recorded file's path.
        val playing = ReflectionHelpers.getField<ExoPlayer>(player, "player").currentMediaItem?.localConfiguration?.uri.toString()
        assertTrue(playing, playing.endsWith(file.path))
        // Asked to play on from two seconds in, the player goes there.
        device.screen<LocalPlayerFragment>().restartPlayback(2_000)
        assertEquals(2_000L, player.position)

        device.key(KeyEvent.KEYCODE_BACK)
        // Back leaves the player; the test waits until the recording screen is resumed again
        // before touching its list.
        waitFor { device.shown().any { it is RecordingFragment } }
        val list = device.gridOf(device.screen<RecordingFragment>())
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.deleteButton)!!.performClick()
        // The test waits for both the file and the database row to be gone; if the lookup throws,
        // runCatching counts that as gone too.
        waitFor { !file.exists() && runCatching { recording() }.getOrNull() == null }
        assertFalse(file.exists())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvAProgrammeScheduledWithALongOkInTheGuideIsReachedInRecordingWithTheRemote() {
        val device = Device().launch().signIn()
        val app = device.activities.last().application
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // All queued service starts are drained here as well, so the next one read is the one the
        // scheduling starts.
        while (shadowOf(app).nextStartedService != null) Unit
        device.menu("Live TV")
        device.idle(5)
        // News, picked in the category column that took the menu's place, fills the guide.
        device.click("News")
        device.idle(3)
        // The focus goes to the programme grid so that the long OK lands on a programme.
        device.screen<com.welbera.androidiptv.main.guide.GuideFragment>().binding.epgViewer.requestFocus()

        // A long OK on the programme opens its options; Down to Schedule Recording, OK.
        device.key(KeyEvent.KEYCODE_DPAD_CENTER, hold = true)
        // At most ten Downs are pressed, each one only while the focused entry is not yet Schedule
        // Recording, so the focus stops on that entry.
        repeat(10) { if (device.focusedText() != "Schedule Recording") device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // The service is started once for the scheduling; no alarm is fired in this test.
        Robolectric.buildService(RecordingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        device.idle(2)

        // Back to the menu; Right from its Recording reaches the scheduled programme; OK opens it in the player.
        repeat(3) { if (device.shown().any { it is app.navigation.categories.CategoryNavigationFragment }) device.key(KeyEvent.KEYCODE_BACK) }
        device.menu("Recording")
        val list = device.gridOf(device.screen<RecordingFragment>())
        // At most three Rights are pressed, until the focus is inside the recording list.
        repeat(3) { if (!isDescendantOf(device.focused(), list)) device.key(KeyEvent.KEYCODE_DPAD_RIGHT) }
        // The focused item must hold a text view reading "scheduled".
        assertTrue(device.texts().toString(), isDescendantOf(device.focused(), list) && device.views(device.focused()!!).any { (it as? android.widget.TextView)?.text == "scheduled" })
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(device.shown().toString(), device.shown().any { it is LocalPlayerFragment })
    }
}
