/*
 * Gson-mapped notification with a title, description, backdrop image or video, a reference number
 * and a type string; the companion constants name the type values the code compares against. data
 * has no key annotation, so it binds to "data" and keeps whatever Gson builds for Any.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class AppNotification(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("backdrop_image") val backdrop: String?,
    @SerializedName("backdrop_video") val backdropVideo: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("reference") val reference: Int,
    val data: Any?
) {
    companion object {
        const val TYPE_GENERAL = "general"
        const val TYPE_LIVE = "live"
        const val TYPE_MOVIE = "movie"
        const val TYPE_SERIES = "series"
    }
}
