package com.welbera.dataprovider.models

import json.FieldName

open class Movie {
    @FieldName("stream_id")
    var streamId: Int = 0

    @FieldName("num")
    var num: Int = 0

    @FieldName("name")
    var name: String? = null

    @FieldName("stream_type")
    var streamType: String? = ""

    @FieldName("stream_icon")
    var streamIcon: String? = ""

    @FieldName("rating")
    var rating: String? = ""

    @FieldName("added")
    var added: Long = 0

    @FieldName("category_id")
    var categoryId: Int = 0

    @FieldName("container_extension")
    var containerExtension: String? = "mp4"

    fun buildStreamUrl(user: User, server: Server): String {
        // baseUrl is joined straight to "movie/", so it must end with a slash. For example, stream
        // 42 with extension mp4 ends in "/42.mp4". A null extension gives ".null".
        return "${server.baseUrl}movie/${user.username}/${user.password}/${streamId}.$containerExtension"
    }
}
