package movies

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
import app.repository.SyncRepository
import app.repository.syncPlaylist
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.EpgSettings
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import standin.StandinServer

/** A device signed in to the stand-in as alice, its playlist synced into an in-memory database. */
class SignedInDevice {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
    /**
     * allowMainThreadQueries lets the test thread query the database directly. The in-memory
     * database starts empty for each instance.
     */
    val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).allowMainThreadQueries().build()
    val appApi = AppApiHolder(NativeAppApi(0), Mutex())
    val xApi = XApiHolder(NativeXApi(), Mutex())

    init {
        StandinServer.start()
        runBlocking {
            LoginCoroutine(ApiClients(settings, xApi, appApi), "alice", "alice-pw", "1234")()
            SyncRepository(xApi, db, settings, EpgSettings(db.getProgramDao())).syncPlaylist(this)
        }
    }

    fun remote() = RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db)
}
