/*
 * Gson-mapped announcement, where the display_interval key fills displayInterval and the other
 * keys match property names.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName
import java.sql.Timestamp

data class Announcement(
    val announcement: String,
    val status: Boolean,
    val expiration: Timestamp,
    @SerializedName("display_interval")
    val displayInterval: Int,
    val disappear: Int
)
