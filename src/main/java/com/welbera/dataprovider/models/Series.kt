/*
 * Holds the listing data of one series, filled by Gson from keys given in SerializedName. The
 * class is open so other types can extend it. Text fields default to empty strings but are
 * nullable. No equality override is given, so instances compare by identity.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

open class Series {
    @SerializedName("num")
    var num: Int = 0

    @SerializedName("name")
    var name = ""

    @SerializedName("series_id")
    var seriesId: Int = 0

    /**
     * The empty default holds only when the key is absent. A JSON null can still leave the field
     * null.
     */
    @SerializedName("cover")
    var cover: String? = ""

    @SerializedName("plot")
    var plot: String? = ""

    @SerializedName("cast")
    var cast: String? = ""

    @SerializedName("director")
    var director: String? = ""

    @SerializedName("genre")
    var genre: String? = ""

    @SerializedName("releaseDate")
    var releaseDate: String? = ""

    /**
     * The timestamp and rating are read as Int, so they must fit a 32-bit integer in the JSON.
     */
    @SerializedName("last_modified")
    var lastModified: Int = 0

    @SerializedName("rating")
    var rating: Int = 0

    @SerializedName("category_id")
    var categoryId: Int = 0

    @SerializedName("youtube_trailer")
    var youtubeTrailer: String? = ""

    @SerializedName("episode_run_time")
    var episodeRunTime: Int = 0
}
