/*
 * Logs in against the server StandinServer starts, through the same holders the app uses. Each
 * test checks the user record one account gets back: active, refused, expired or blocked.
 */
package app.api

import com.welbera.api.serverUrl
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeXApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer

/**
 * The content-server login as the login flow makes it: the panel gives the server for the code,
 * the credentials go on the holder's NativeXApi, then xApiLogin.
 */
@RunWith(RobolectricTestRunner::class)
class XApiLoginTest {

    @Before
    fun startStandin() {
        StandinServer.start()
    }

    private fun login(username: String, password: String) = runBlocking {
        val panel = AppApiHolder(NativeAppApi(0), Mutex())
        // The code "1234" is exchanged for a content-server URL first; a reply without data fails
        // the test here.
        val server = panel.serverUrl("1234").data!!.serverUrl
        val holder = XApiHolder(NativeXApi(), Mutex())
        holder.cachedString = server
        holder.xApi.username = username
        holder.xApi.password = password
        holder.xApiLogin()
    }

    @Test
    fun goodAccountLogsInActiveWithTheServerToPlayFrom() {
        val reply = login("alice", "alice-pw")
        assertTrue(reply.status)
        assertEquals(1, reply.data!!.user!!.auth)
        assertEquals("Active", reply.data!!.user!!.status)
        // The server in the reply uses the port the test server was started on, as given by the
        // system property standin.port.
        assertEquals(System.getProperty("standin.port"), reply.data!!.server!!.port.toString())
    }

    @Test
    fun wrongPasswordIsRefused() {
        val reply = login("alice", "not-her-password")
        // A wrong password still comes back with a user record, one whose auth is 0.
        assertEquals(0, reply.data!!.user!!.auth)
    }

    @Test
    fun expiredAccountLogsInExpired() {
        val user = login("bob", "bob-pw").data!!.user!!
        assertEquals(1, user.auth)
        assertEquals("Expired", user.status)
        // expDate counts seconds, so it is multiplied by 1000 to compare with the clock's
        // milliseconds.
        assertTrue(user.expDate * 1000 < System.currentTimeMillis())
    }

    @Test
    fun blockedAccountLogsInBlocked() {
        val user = login("carol", "carol-pw").data!!.user!!
        assertEquals("Blocked", user.status)
    }
}
