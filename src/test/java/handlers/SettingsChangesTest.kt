/*
 * Builds AppSettings over a file-backed store, observes its state LiveData and writes a
 * ConfiguredVpn into the "vpn_server" entry. It then checks two things: that the observer saw that
 * key exactly once, and that vpnServer reads the written server back.
 */
package handlers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.coroutines.AppSettings
import app.settings.ConfiguredVpn
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.VpnServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity follows the settings' state: choosing a VPN server in the settings reaches it. */
@RunWith(RobolectricTestRunner::class)
class SettingsChangesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun savingTheVpnServerReportsItsKeyToTheSettingsObservers() {
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
        val seen = mutableListOf<String?>()
        // observeForever needs no lifecycle owner; a value already set would be delivered here at
        // once.
        settings.state.observeForever { seen.add(it) }

        // As the VPN dialog's save button writes it (ConfigureClickListener kind 0).
        settings.store.entry("vpn_server").cacheWrite(ConfiguredVpn(VpnServer(1, "Frankfurt"), "alice", "alice-pw"))

        // Exactly one entry means no value was delivered on registration and the write was
        // reported once, before this line.
        assertEquals(listOf<String?>("vpn_server"), seen)
        assertEquals("Frankfurt", settings.vpnServer?.server?.name)
    }
}
