/*
 * Gson-mapped login reply carrying an access token, its type and expiry, a status flag, the user
 * and the "server" value stored as encServer, each with a default.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class AppLoginResponse(
    @SerializedName("access_token") val accessToken: String? = "",
    @SerializedName("token_type") val tokenType: String? = "",
    @SerializedName("expires_at") val expiresAt: String? = "",
    @SerializedName("status") val status: Boolean = false,
    @SerializedName("user") val user: User? = null,
    @SerializedName("server") val encServer: String = ""
)
