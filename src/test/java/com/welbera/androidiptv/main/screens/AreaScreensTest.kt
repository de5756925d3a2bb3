/*
 * One test inserts a completed recording straight into the recording database. It then puts
 * RecordingFragment in the activity's content pane and checks that the recording's title shows on
 * screen.
 */
package com.welbera.androidiptv.main.screens

import androidx.fragment.app.FragmentActivity
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device

/** The recordings screen, opened on the signed-in main screen as its menu opens it (R.id content pane). */
@RunWith(RobolectricTestRunner::class)
class AreaScreensTest {
    @Test
    fun recordingsListAFinishedRecording() {
        // The test signs in only when launching lands on the screen with the url_input field.
        val device = Device().launch().apply { if (find("url_input") != null) signIn() }
        val activity = device.activities.last() as FragmentActivity
        runBlocking {
            RecDatabase.getDatabase(activity.application).recordingDao().insert(
                Recording(title = "Evening News", path = File(activity.filesDir, "news.ts").path, status = Recording.STATUS_COMPLETED)
            )
        }
        // commitNow attaches the fragment before the idle time lets it load its list.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, RecordingFragment::class.java, null).commitNow()
        device.idle(3)

        // The texts of all windows are flattened into one list, which also serves as the failure
        // message.
        val texts = device.texts().flatten()
        assertTrue(texts.toString(), "Evening News" in texts)
    }
}
