/*
 * One test wires ThemesViewModel to repositories over StandinServer, an in-memory database and a
 * file-backed AppSettings. It asks for the theme list, then unpacks the second theme with
 * ReadManifestAction.run. loadThemes fills themes asynchronously, so the test drives the main
 * looper by hand until a value appears. The unpacked folder is named after the theme's id under
 * filesDir/themes, and the test checks that manifest.xml landed there and that its name and
 * colours were read.
 */
package app.themes

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.AppRepository
import app.repository.FavoriteRepository
import app.repository.RemoteRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.ReadManifestAction
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.AppTheme
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/** The theme store: the panel's themes, then one downloaded, unpacked and its manifest read. */
@RunWith(RobolectricTestRunner::class)
class ThemesViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun thePanelsThemesAreListedAndOneIsUnpackedWithItsManifest() {
        StandinServer.start()
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "themes-shelf")), ShelfSerializer(GsonBuilder().create())))
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        val xApi = XApiHolder(NativeXApi(), Mutex())
        val viewModel = ThemesViewModel(
            RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db),
            AppRepository(appApi, xApi, settings, db, File(app.filesDir, "data")),
            settings,
            FavoriteRepository(db.getFavoriteDao()),
            CoroutineExceptionHandler { _, _ -> }
        )

        viewModel.loadThemes()
        var themes: List<AppTheme>? = null
        // The loop polls for up to 60 s. Each pass runs the pending main-looper tasks so posted
        // updates can reach themes, then sleeps 20 ms. If the deadline passes with themes still
        // null, the !! below throws.
        val deadline = System.currentTimeMillis() + 60_000
        while (themes == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            themes = viewModel.themes.value
            Thread.sleep(20)
        }
        assertEquals(listOf("Default", "Night"), themes!!.map { it.name })

        // themes[1] is the second listed theme, Night, and its id names the folder.
        val folder = File(app.filesDir, "themes/${themes[1].id}")
        val manifest = runBlocking { ReadManifestAction.run(themes[1], folder) }
        assertEquals("Night", manifest.name)
        assertTrue(File(folder, "manifest.xml").isFile)
        assertEquals(mapOf("primary" to 0xFF37474F.toInt()), manifest.colors)
        db.close()
    }
}
