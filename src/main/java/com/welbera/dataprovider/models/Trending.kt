/*
 * Holds one trending entry that Gson parses from JSON, mapping snake_case keys onto the fields.
 * Only the title and the backdrop image are public.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class Trending (
        @SerializedName("id")
        private val id: Int,
        @SerializedName("type")
        private val type: String,
        @SerializedName("group")
        private val group: String,
        @SerializedName("reference")
        private val reference: Int,
        @SerializedName("reference_text")
        val title: String,
        @SerializedName("backdrop_image")
        val backdrop: String,
        @SerializedName("created_at")
        private val createdAt: String,
        @SerializedName("updated_at")
        private val updatedAt: String,
        @SerializedName("logo")
        private val logo: String?
    ){
    /**
     * Known values for the group and type fields, kept here so parsed entries can be compared
     * against fixed strings.
     */
    companion object{
        const val GROUP_NEW_SERIES = "new-series"
        const val GROUP_NEW_MOVIES = "new-movies"
        const val GROUP_TOP_PICKS = "top-picks"
        const val TYPE_MOVIE = "movie"
        const val TYPE_SERIES = "series"
    }
}
