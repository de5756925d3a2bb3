/*
 * Wraps a login reply's user_info and server_info objects. Either one stays null when its key is
 * absent.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class XLoginResponse(
    @SerializedName("user_info")
    val user: User? = null,
    @SerializedName("server_info")
    val server: Server? = null
)
