/*
 * Runs the auth screen's start job as live data against the StandinServer and checks which result
 * it emits for each stored state. A kept login signs in again, nothing kept redirects to the
 * login, and a kept account that has since expired is reported expired.
 */
package app.auth

import android.app.Application
import android.os.Looper
import androidx.lifecycle.liveData
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.ApiClients
import app.repository.LoginCoroutine
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.User
import core.AuthResult
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeXApi
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/** The auth screen's start: logging in again with what the last login kept. */
@RunWith(RobolectricTestRunner::class)
class AuthorizeJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var settings: AppSettings
    private lateinit var clients: ApiClients

    @Before
    fun setUp() {
        StandinServer.start()
        settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "auth")), ShelfSerializer(GsonBuilder().create())))
        clients = ApiClients(settings, XApiHolder(NativeXApi(), Mutex()), AppApiHolder(NativeAppApi(0), Mutex()))
    }

    /** Runs the auth screen's live data as the fragment observes it, until it emits. */
    private fun authorize(): AuthResult {
        // The job is the live data builder's block, so it starts only once something observes it.
        val data = liveData(block = AuthorizeJob(AuthViewModel(clients, settings), null))
        var result: AuthResult? = null
        data.observeForever { result = it }
        // Waits up to a minute, idling the main looper in 50 ms steps so posted work and the
        // emission run, with a short real sleep for work off the main thread.
        val deadline = System.currentTimeMillis() + 60_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // No emission within the minute fails here with a null-pointer error.
        return result!!
    }

    @Test
    fun aSecondStartLogsInByItself() {
        // A full login first stores what the job later reads.
        runBlocking { LoginCoroutine(clients, "alice", "alice-pw", "1234")() }
        assertEquals("alice", (authorize() as AuthResult.Success).user.username)
    }

    @Test
    fun withoutAStoredAccountItGoesToTheLogin() {
        assertEquals(AuthResult.Redirect, authorize())
    }

    @Test
    fun anAccountExpiredSinceTheLastLoginIsTold() {
        // Puts a code and an expired account into the store without logging in, so the job itself
        // is the first to learn of the expiry.
        settings.store.entry("code").cacheWrite("1234")
        settings.store.entry("user").cacheWrite(User("bob", "bob-pw"))
        assertTrue(authorize() is AuthResult.Expired)
    }
}
