/*
 * Holds a server's connection settings as Gson maps them and builds a base URL from the protocol,
 * host and port.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class Server(
    @SerializedName("url")
    var url: String = "",
    @SerializedName("port")
    var port: Long = 0,
    @SerializedName("https_port")
    var httpsPort: Long = 0,
    @SerializedName("server_protocol")
    var serverProtocol: String = "http",
    @SerializedName("rtmp_port")
    var rtmpPort: Long = 0,
    @SerializedName("timezone")
    var timezone: String = ""
) {
    val baseUrl: String
        get() {
            val port = when (serverProtocol) {
                "https" -> httpsPort
                else -> port
            }
            return "$serverProtocol://${url}:${port}/"
        }
}
