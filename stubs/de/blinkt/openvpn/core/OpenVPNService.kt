// Stand-in for ics-openvpn's de.blinkt.openvpn.core.OpenVPNService (not served). It takes an
// OpenVPN profile (text) with the account, checks what the profile asks for, tries the profile's
// `remote` host and port, and reports each step through VpnStatus. No tunnel is built: the
// native openvpn process and the Android VPN interface are not to be had here.
// h() stops the connection (the name the app calls it by).
package de.blinkt.openvpn.core

import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException

class OpenVPNService {

    @Volatile
    private var worker: Thread? = null

    /** Starts connecting with [profile]; states follow on a worker thread. */
    fun start(profile: String, username: String?, password: String?) {
        h()
        VpnStatus.updateState(ConnectionStatus.LEVEL_START)
        val lines = profile.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") && !it.startsWith(";") }
        if (lines.any { it.split(Regex("\\s+"))[0] == "auth-user-pass" } && (username.isNullOrBlank() || password.isNullOrBlank())) {
            VpnStatus.updateState(ConnectionStatus.LEVEL_AUTH_FAILED)
            return
        }
        val remote = lines.map { it.split(Regex("\\s+")) }.firstOrNull { it[0] == "remote" && it.size >= 2 }
        if (remote == null) {
            VpnStatus.updateState(ConnectionStatus.LEVEL_NONETWORK)
            return
        }
        val host = remote[1]
        val port = remote.getOrNull(2)?.toIntOrNull() ?: 1194
        val thread = Thread({
            VpnStatus.updateState(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)
            try {
                Socket().use { it.connect(InetSocketAddress(host, port), 5_000) }
                if (Thread.currentThread().isInterrupted) return@Thread
                VpnStatus.updateState(ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED)
                VpnStatus.updateState(ConnectionStatus.LEVEL_CONNECTED)
            } catch (e: UnknownHostException) {
                if (!Thread.currentThread().isInterrupted) VpnStatus.updateState(ConnectionStatus.LEVEL_NONETWORK)
            } catch (e: Exception) {
                // No reply from the server: the state stays at "no server reply yet".
            }
        }, "openvpn-standin")
        worker = thread
        thread.start()
    }

    /** Stops the connection. */
    fun h() {
        val thread = worker ?: return
        worker = null
        thread.interrupt()
        VpnStatus.updateState(ConnectionStatus.LEVEL_NOTCONNECTED)
    }
}
