/*
 * Runs VpnConnector under Robolectric over a file-backed ShelfStore whose "vpn_server" entry holds
 * the chosen server and credentials. With a choice stored, a first connect must reach Connected
 * and a second one must stop the VPN. With nothing stored, connect must throw
 * IllegalStateException. StandinServer is started before each test.
 */
package coroutines

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.coroutines.AppSettings
import app.settings.ConfiguredVpn
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.VpnServer
import de.blinkt.openvpn.core.VpnStatus
import dev.cydalor.api.NativeAppApi
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer
import vpn.VpnState

@RunWith(RobolectricTestRunner::class)
class VpnConnectorTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startStandin() {
        StandinServer.start()
    }

    private fun connector(chosen: ConfiguredVpn?): VpnConnector {
        val store = ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create()))
        // The choice is written before AppSettings is built over the store; a null choice leaves
        // the entry unwritten, which the failing test relies on.
        if (chosen != null) store.entry("vpn_server").cacheWrite(chosen)
        return VpnConnector(app, AppApiHolder(NativeAppApi(0), Mutex()), AppSettings(store))
    }

    @Test
    fun theChosenServersProfileConnectsAndASecondCallStopsIt() = runBlocking {
        // The stand-in profile of server 1 names 127.0.0.1:1194 as its remote.
        ServerSocket(1194, 1, InetAddress.getByName("127.0.0.1")).use {
            val connector = connector(ConfiguredVpn(VpnServer(1, "Frankfurt"), "alice", "alice-pw"))
            connector.connect()
            // Waits at most 5 s for the state flow to emit Connected; otherwise withTimeout throws
            // and the test fails.
            withTimeout(5_000) { connector.state.first { it == VpnState.Connected } }

            // The state is read straight after this call with no wait, so the stop has to take
            // effect before connect returns.
            connector.connect()
            assertEquals(VpnState.Stopped, connector.state.value)
            // Also checks the OpenVPN library's global status, not only the connector's own state.
            assertFalse(VpnStatus.isVPNActive())
        }
    }

    @Test(expected = IllegalStateException::class)
    fun connectingWithNoServerChosenFailsSoTheCallerCanAskForOne() = runBlocking {
        connector(null).connect()
    }
}
