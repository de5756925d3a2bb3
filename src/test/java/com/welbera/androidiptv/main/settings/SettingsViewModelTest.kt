/*
 * Checks the settings view model's PIN handling against a settings store on a file in the app's
 * files directory. The view model is wired as its factory wires it: real repositories over an
 * in-memory Room database and native API holders, with the store set after construction. The test
 * checks the seeded PIN, sets a new one, reads it back through a second AppSettings over the same
 * file, and closes the database at the end.
 */
package com.welbera.androidiptv.main.settings

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.main2.PlaylistManager
import app.repository.AppRepository
import app.repository.FavoriteRepository
import app.repository.RemoteRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {

    /**
     * The Robolectric application, whose files directory holds the store.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each call builds a new AppSettings over the same "shelf" file, so one built later reads what
     * an earlier one wrote.
     */
    private fun settings() =
        AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))

    @Test
    fun theStoredPinIsCheckedAndANewPinReplacesIt() {
        val settings = settings()
        // The PIN the view model must accept.
        settings.store.entry(" parental_pin").cacheWrite("1234")
        // In memory, so each run starts with an empty database.
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        val xApi = XApiHolder(NativeXApi(), Mutex())
        // Built as the view-model factory builds it: the settings are set after construction.
        val viewModel = SettingsViewModel(
            RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db),
            AppRepository(appApi, xApi, settings, db, File(app.filesDir, "data")),
            PlaylistManager(),
            FavoriteRepository(db.getFavoriteDao()),
            CoroutineExceptionHandler { _, _ -> }
        ).apply { dataStore = settings }

        // Only the stored PIN passes.
        assertTrue(viewModel.isPinCorrect("1234"))
        assertFalse(viewModel.isPinCorrect("4321"))

        // Sets the new PIN.
        viewModel.setPinCode("5678")
        // Read through a fresh AppSettings, so the new PIN reached the file and not only the view
        // model.
        assertEquals("5678", settings().parentalPin)
        assertTrue(viewModel.isPinCorrect("5678"))
        // The view model sends an update event once the PIN is saved.
        assertEquals(Unit, viewModel.updateEvent.value)
        db.close()
    }
}
