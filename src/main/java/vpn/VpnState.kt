package vpn

/**
 * The VPN connection states MainActivity shows in its banner.
 */
enum class VpnState {
    Stopped,
    Start,
    Success,
    NoReply,
    ServerReply,
    Connected,
    Paused,
    AuthFail,
    NoNetwork,
    Disconnected
}
