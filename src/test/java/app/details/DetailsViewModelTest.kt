/*
 * Logs in, then asks the details view model to turn a selected movie into a details event and to
 * load that movie's details from the content server.
 */
package app.details

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.ApiClients
import app.repository.LoginCoroutine
import app.repository.RemoteRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.MovieResult
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class DetailsViewModelTest {

    @Test
    fun aSelectedMovieShowsItsDetailsFromTheContentServer() = runBlocking {
        StandinServer.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        LoginCoroutine(ApiClients(settings, XApiHolder(NativeXApi(), Mutex()), appApi), "alice", "alice-pw", "1234")()
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
        // An anonymous subclass is made, and the repository is assigned as a property after
        // construction rather than injected.
        val viewModel = object : DetailsViewModel() {}.apply {
            remoteRepository = RemoteRepository(settings, XApiHolder(NativeXApi(), Mutex()), appApi, UserApiHolder(NativeUserApi(), Mutex()), db)
        }

        // A movie result with stream id 201 maps to a MOVIE event carrying 201; a null event fails
        // the test here.
        val event = viewModel.toDetailsItem(MovieResult().apply { streamId = 201 })!!
        assertEquals(DetailsViewModel.Event(DetailsViewModel.ContentType.MOVIE, 201), event)
        // Loading the event fetches the movie's info, whose name is the one the test server holds
        // for stream 201.
        assertEquals("The Long Road", (viewModel.loadDetails(event) as MovieInfo).name)
        // The in-memory database is closed so it does not outlive the test.
        db.close()
    }
}
