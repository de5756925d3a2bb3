package com.welbera.androidiptv.main.recording

import com.welbera.androidiptv.main.screens.clickItem
import com.welbera.androidiptv.main.screens.gridOf
import com.welbera.androidiptv.main.screens.menu
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import standin.Device
import standin.StandinData

@RunWith(RobolectricTestRunner::class)
class RecordingScreenTest {
    @Test
    fun aRecordingPickedInTheListPlaysInTheAppsPlayer() {
        val device = Device().launch().signIn()
        val app = device.activities.last().application
        val file = File(app.filesDir, "evening-news.wav").apply { writeBytes(StandinData.wave(1)) }
        runBlocking { RecDatabase.getDatabase(app).recordingDao().insert(Recording(title = "Evening News", path = file.path, status = Recording.STATUS_COMPLETED)) }

        device.menu("Recording")
        device.clickItem(device.gridOf(device.screen<RecordingFragment>()), 0)

        val player = device.screen<LocalPlayerFragment>().player
        val playing = ReflectionHelpers.getField<ExoPlayer>(player, "player").currentMediaItem?.localConfiguration?.uri.toString()
        assertTrue(playing, playing.endsWith(file.path))
    }
}
