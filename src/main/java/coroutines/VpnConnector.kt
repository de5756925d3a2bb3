package coroutines

import android.content.Context
import app.api.AppApiHolder
import app.api.vpnConfig
import app.coroutines.AppSettings
import app.settings.ConfiguredVpn
import com.welbera.dataprovider.models.VpnServer
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import vpn.VpnRuntime
import vpn.VpnState

/**
 * Connects the VPN server chosen in the settings: fetches its profile from the panel and hands it,
 * with the account, to the OpenVPN service; [state] follows the service's reported levels.
 */
class VpnConnector(
    val context: Context,
    val holder: AppApiHolder,
    val settings: AppSettings
) : VpnStatus.StateListener {

    /** The chosen server and the account it is configured with. */
    class Config(val server: VpnServer?, val account: ConfiguredVpn?)

    private val mutableState = MutableStateFlow(VpnState.Stopped)

    val state: StateFlow<VpnState> = mutableState

    /** The state's changes, which the settings screen's VPN row follows. */
    val updates: Flow<VpnState>
        get() = state

    /** The settings' VPN choice; the account is null when none was configured. */
    val config: Config
        get() {
            val configured = settings.vpnServer
            return Config(configured?.server, configured)
        }

    init {
        VpnStatus.addStateListener(this)
        // The listener reports the current level at once; nothing started yet reads as stopped.
        if (!VpnStatus.isVPNActive()) mutableState.value = VpnState.Stopped
    }

    override fun updateState(level: ConnectionStatus) {
        mutableState.value = when (level) {
            ConnectionStatus.LEVEL_START -> VpnState.Start
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET -> VpnState.NoReply
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED -> VpnState.ServerReply
            ConnectionStatus.LEVEL_CONNECTED -> VpnState.Connected
            ConnectionStatus.LEVEL_VPNPAUSED -> VpnState.Paused
            ConnectionStatus.LEVEL_AUTH_FAILED -> VpnState.AuthFail
            ConnectionStatus.LEVEL_NONETWORK -> VpnState.NoNetwork
            ConnectionStatus.LEVEL_NOTCONNECTED -> VpnState.Disconnected
        }
    }

    /**
     * Stops a running connection; otherwise connects the chosen server. Throws when no server is
     * chosen, so the caller can ask for one.
     */
    suspend fun connect() {
        if (VpnStatus.isVPNActive()) {
            VpnRuntime.vpnService?.h()
            VpnRuntime.process?.destroy()
            VpnRuntime.process = null
            mutableState.value = VpnState.Stopped
            return
        }
        val configured = settings.vpnServer ?: throw IllegalStateException("No VPN server configured")
        val response = withContext(Dispatchers.IO) { vpnConfig(holder, configured.server.id) }
        val profile = response.data as? String
        if (!response.status || profile.isNullOrBlank()) {
            mutableState.value = VpnState.NoNetwork
            return
        }
        val service = VpnRuntime.vpnService ?: OpenVPNService().also { VpnRuntime.vpnService = it }
        mutableState.value = VpnState.Success
        service.start(profile, configured.username, configured.password)
    }
}
