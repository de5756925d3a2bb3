/*
 * Describes an account's login details, expiry, and connection limits, parsed by Gson from the
 * user_info object of a login reply.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so missing JSON keys keep these values.
 */
data class User (
    @SerializedName("username")
    val username: String = "",
    @SerializedName("password")
    val password: String = "",
    @SerializedName("auth")
    val auth: Int = 0,
    @SerializedName("status")
    val status: String? = "",
    @SerializedName("exp_date")
    val expDate: Long = 0,
    @SerializedName("is_trial")
    private val isTrial: Int = 0,
    @SerializedName("active_cons")
    val activeCons: Int = 0,
    @SerializedName("created_at")
    private val createdAt: Long = 0,
    @SerializedName("max_connections")
    val maxConnections: Int = 0
)
