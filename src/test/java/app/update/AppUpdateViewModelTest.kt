/*
 * Checks that AppUpdateViewModel's isLoggedIn turns from false to true once LoginCoroutine has run
 * against StandinServer with a code and a known account. The view model and the login share one
 * AppSettings and the same API holders. The only change between the two checks is what the login
 * did with that shared state.
 */
package app.update

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.ApiClients
import app.repository.AppRepository
import app.repository.LoginCoroutine
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class AppUpdateViewModelTest {

    @Test
    fun theStartScreenSeesTheAccountOnceLoggedIn() = runBlocking {
        StandinServer.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        val xApi = XApiHolder(NativeXApi(), Mutex())
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
        val viewModel = AppUpdateViewModel(AppRepository(appApi, xApi, settings, db, File(app.filesDir, "data")), settings)
        // Fresh settings with no login yet, so the view model must report false.
        assertFalse(viewModel.isLoggedIn())

        // LoginCoroutine is invoked as a function and suspends inside runBlocking; its last
        // argument is the panel code.
        LoginCoroutine(ApiClients(settings, xApi, appApi), "alice", "alice-pw", "1234")()
        assertTrue(viewModel.isLoggedIn())
        db.close()
    }
}
