/*
 * Holds a VPN server together with the username and password for it.
 */
package app.settings

import com.welbera.dataprovider.models.VpnServer

data class ConfiguredVpn(
    val server: VpnServer,
    val username: String,
    val password: String
)
