/*
 * Writes raw entries into a shelf store and reads them back through a new AppSettings over a
 * second store on the same directory, so what is checked is what reached the files. The second
 * test shows deleteShelves removing the sync timestamps while other settings survive.
 */
package app.coroutines

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.settings.TimeFormat
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.PlayerItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    // Built as AppComponent2 builds it: one shelf directory under the app's files.
    private fun newStore(): ShelfStore {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Every call opens the same "shelf" directory under the app's files, so the stores made in
        // one test share one set of files.
        return ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create()))
    }

    @Test
    fun settingsWrittenThroughTheStoreAreReadBackByANewInstance() {
        val vlc = PlayerItem(3, "VLC Player", "org.videolan.vlc", "", "org.videolan.vlc.gui.video.VideoPlayerActivity")
        val writer = newStore()
        writer.entry("time_format").cacheWrite("TWENTY_FOUR")
        writer.entry(" parental_pin").cacheWrite("4321")
        writer.entry("live_player").cacheWrite(vlc)
        // Players are kept as a list holding a single player, which settings.players must return
        // with its package name.
        writer["players_list"].cacheWrite(listOf(vlc))

        val settings = AppSettings(newStore())
        assertEquals(TimeFormat.TWENTY_FOUR, settings.timeFormat)
        assertTrue(settings.hasParentalPin())
        assertEquals("4321", settings.parentalPin)
        assertEquals("VLC Player", settings.livePlayer.name)
        assertEquals(vlc, settings.livePlayer)
        assertEquals("org.videolan.vlc", settings.players.single().packageName)
        // No movie player was written, so it falls back to the one named "Default".
        assertEquals("Default", settings.moviePlayer.name)
    }

    @Test
    fun deleteShelvesClearsOnlyTheSyncTimestamps() {
        val store = newStore()
        for (key in listOf("epg_update", "playlist_update", "favs_sync_time", "watching_sync_time")) {
            store[key].cacheWrite(1_700_000_000_000L)
        }
        store["time_format"].cacheWrite("TWENTY_FOUR")

        AppSettings(store).deleteShelves()

        // A fresh instance is read, so the cleared keys must be gone from the files, not just from
        // the first instance.
        val settings = AppSettings(newStore())
        assertNull(settings.store["epg_update"].get<Long>())
        assertNull(settings.store["favs_sync_time"].get<Long>())
        assertNull(settings.store["watching_sync_time"].get<Long>())
        assertEquals(TimeFormat.TWENTY_FOUR, settings.timeFormat)
    }
}
