/*
 * A VPN server's id and name as Gson reads them.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class VpnServer(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = ""
)
