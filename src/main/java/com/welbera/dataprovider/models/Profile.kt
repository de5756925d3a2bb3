/*
 * Pairs a User with a Server, read from the "user" and "server" keys.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class Profile(
    @SerializedName("user")
    val user: User,
    @SerializedName("server")
    val server: Server
)
