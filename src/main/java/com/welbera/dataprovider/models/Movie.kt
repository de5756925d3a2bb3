/*
 * Holds one movie entry that Gson fills from snake_case JSON keys, and builds its playback URL
 * from a given user and server.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

open class Movie {
    @SerializedName("stream_id")
    var streamId: Int = 0

    @SerializedName("num")
    var num: Int = 0

    @SerializedName("name")
    var name: String? = null

    /** The name, as the movie's menus and dialogs title it. */
    val title: String? get() = name

    @SerializedName("stream_type")
    var streamType: String? = ""

    @SerializedName("stream_icon")
    var streamIcon: String? = ""

    @SerializedName("rating")
    var rating: String? = ""

    @SerializedName("added")
    var added: Long = 0

    @SerializedName("category_id")
    var categoryId: Int = 0

    @SerializedName("container_extension")
    var containerExtension: String? = "mp4"

    /**
     * No separator is added before "movie/", so server.baseUrl must end in "/". For example,
     * streamId 12 with the default extension gives <baseUrl>movie/<username>/<password>/12.mp4.
     */
    fun buildStreamUrl(user: User, server: Server): String {
        return "${server.baseUrl}movie/${user.username}/${user.password}/${streamId}.$containerExtension"
    }
}
