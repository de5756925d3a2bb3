/*
 * Builds on construction everything a guide test needs: the application, an in-memory Room
 * database, file-backed AppSettings and the API holders. Its init block starts StandinServer and
 * takes the server URL from the app API. It then stores the account's credentials on the X API and
 * in settings. Last, it syncs the playlist and then the programmes into the database, all before
 * the constructor returns.
 */
package app.guide

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.SyncRepository
import app.repository.syncPlaylist
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.EpgSettings
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.api.serverUrl
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.User
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import standin.StandinServer

/** alice logged in at the stand-in, her playlist and EPG synced into an in-memory database. */
class SyncedAccount {
    val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * In memory, so each instance starts empty; callers must close it.
     */
    val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
    val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
    val xApi = XApiHolder(NativeXApi(), Mutex())
    val appApi = AppApiHolder(NativeAppApi(0), Mutex())

    init {
        // runBlocking makes the constructor wait for the whole sync, so DAOs can be read as soon
        // as the object exists.
        runBlocking {
            StandinServer.start()
            xApi.cachedString = appApi.serverUrl("1234").data!!.serverUrl
            xApi.xApi.username = "alice"
            xApi.xApi.password = "alice-pw"
            settings.store["user"].cacheWrite(User("alice", "alice-pw"))
            // The sync works on the same holder, database and settings the tests later read from.
            val sync = SyncRepository(xApi, db, settings, EpgSettings(db.getProgramDao()))
            sync.syncPlaylist(this)
            // Programmes are synced after the playlist, with a no-op callback.
            sync.syncPrograms("") {}
        }
    }
}
