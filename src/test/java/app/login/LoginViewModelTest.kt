/*
 * Drives LoginViewModel.login against the server that StandinServer.start() brings up. Each test
 * checks two things: the AuthState the call returns, and what the settings hold afterwards. setUp
 * builds everything in a fixed order: the server, then the settings, then the clients that take
 * those settings, then the view model that takes both. The same AppSettings instance the view
 * model writes to is the one the assertions read from.
 */
package app.login

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.login.actions.LoginViewModel
import app.repository.ApiClients
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.AuthState
import com.google.gson.GsonBuilder
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer

/** The login screen's view model against the stand-in panel and content server. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var settings: AppSettings
    private lateinit var viewModel: LoginViewModel

    @Before
    fun setUp() {
        StandinServer.start()
        // The shelf lives in a "login" folder under filesDir. Every value the login writes, such
        // as the code and the user, is read back through this one AppSettings.
        settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "login")), ShelfSerializer(GsonBuilder().create())))
        // Built as the view-model component builds it: the API clients, the settings and the handler.
        val clients = ApiClients(settings, XApiHolder(NativeXApi(), Mutex()), AppApiHolder(NativeAppApi(0), Mutex()))
        // The handler rethrows, so an exception in a coroutine the view model starts with it fails
        // the test instead of being dropped.
        viewModel = LoginViewModel(clients, settings, CoroutineExceptionHandler { _, e -> throw e })
    }

    /**
     * Blocks the test thread until login returns, giving the AuthState the attempt ended in.
     */
    private fun login(code: String, user: String, pass: String) = runBlocking { viewModel.login(code, user, pass) }

    @Test
    fun goodLoginKeepsTheServerAndTheAccount() {
        val state = login("1234", "alice", "alice-pw")
        assertEquals("alice", (state as AuthState.Success).user.username)
        assertEquals("1234", settings.code)
        assertEquals("alice", settings.user!!.username)
    }

    @Test
    fun wrongPasswordIsAnInvalidLogin() {
        // A refused password gives Invalid, and the check after it shows no user was stored.
        assertEquals(AuthState.Invalid, login("1234", "alice", "wrong"))
        assertNull(settings.user)
    }

    @Test
    fun unknownCodeIsAnInvalidCode() {
        // An unknown code gives InvalidCode, and no encServer is kept in settings.
        assertEquals(AuthState.InvalidCode, login("9999", "alice", "alice-pw"))
        assertNull(settings.encServer)
    }

    @Test
    fun expiredAndBlockedAccountsAreTold() {
        // Both logins use their matching passwords, so the different results come from the
        // accounts themselves; they are checked by type only.
        assertTrue(login("1234", "bob", "bob-pw") is AuthState.Expired)
        assertTrue(login("1234", "carol", "carol-pw") is AuthState.Blocked)
    }
}
