package vpn

import de.blinkt.openvpn.core.OpenVPNService

/**
 * The running VPN service and process, stopped when the app exits.
 */
object VpnRuntime {
    @JvmField
    var service: OpenVPNService? = null

    var vpnService: OpenVPNService?
        get() = service
        set(value) {
            service = value
        }

    /** The openvpn process; the stand-in service runs none, so this stays null there. */
    @JvmField
    var process: Process? = null
}
