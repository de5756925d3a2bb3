package start

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.login.actions.LoginViewModel
import app.repository.ApiClients
import app.repository.AppRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/**
 * The login screen shows the panel's welcome message: it watches LoginViewModel.preferences, which
 * carries the config the start fetched from the panel.
 */
@RunWith(RobolectricTestRunner::class)
class LoginWelcomeTest {

    @Test
    fun theLoginScreenSeesThePanelsWelcomeMessage() = runBlocking {
        StandinServer.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Settings are kept in a shelf file under the app's files directory and serialized with
        // Gson.
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        val xApi = XApiHolder(NativeXApi(), Mutex())
        // The in-memory database is gone once closed, so no data carries into other tests.
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
        // Built as the view-model map builds it: the API clients, the settings and the handler.
        val viewModel = LoginViewModel(ApiClients(settings, xApi, appApi), settings, CoroutineExceptionHandler { _, e -> throw e })

        AppRepository(appApi, xApi, settings, db, File(app.filesDir, "data")).configUpdate()
        // Runs the work posted to the main looper, so the updated preferences are delivered before
        // the assertion reads them.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Welcome to the stand-in panel", viewModel.preferences.value?.welcomeMessage)
        db.close()
    }
}
