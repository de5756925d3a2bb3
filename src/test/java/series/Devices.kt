package series

import android.app.Application
import android.os.Looper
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
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.robolectric.Shadows.shadowOf
import standin.StandinServer
import java.time.Duration

/** A device of the tests: its settings shelf, in-memory database and, once signed in, its remote repository. */
class Device(name: String) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, name)), ShelfSerializer(GsonBuilder().create())))
    val db: DPDatabase = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).allowMainThreadQueries().build()

    /** Signs in as alice against the stand-in and builds the remote repository as the app does. */
    fun signIn(): RemoteRepository {
        StandinServer.start()
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        runBlocking { LoginCoroutine(ApiClients(settings, XApiHolder(NativeXApi(), Mutex()), appApi), "alice", "alice-pw", "1234")() }
        return RemoteRepository(settings, XApiHolder(NativeXApi(), Mutex()), appApi, UserApiHolder(NativeUserApi(), Mutex()), db)
    }
}

/** Runs the main looper (view-model scopes, delays) until [done] holds or 60 s pass. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
