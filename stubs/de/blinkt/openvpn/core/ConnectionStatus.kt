// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ConnectionStatus (not served): the levels a
// connection reports, as far as the app and the stand-in service use them.
package de.blinkt.openvpn.core

enum class ConnectionStatus {
    LEVEL_START,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_AUTH_FAILED,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED
}
