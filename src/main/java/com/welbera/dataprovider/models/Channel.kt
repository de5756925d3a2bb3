/*
 * Holds one stream's catalogue fields as mutable properties filled by Gson through SerializedName
 * keys, and builds a playback URL from them.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

open class Channel {
    @SerializedName("added")
    var added: Long = 0

    @SerializedName("category_id")
    var categoryId: Long = 0

    @SerializedName("epg_channel_id")
    var epgChannelId: String? = null

    @SerializedName("isRadio")
    var isRadio = false

    @SerializedName("name")
    var name: String? = null

    @SerializedName("num")
    var num = 0

    @SerializedName("stream_id")
    var streamId = 0

    @SerializedName("tv_archive")
    var tvArchive = 0

    @SerializedName("tv_archive_duration")
    var tvArchiveDuration = 0

    @SerializedName("stream_type")
    var streamType: String = ""

    @SerializedName("stream_icon")
    var streamIcon: String? = ""


    open val id: Int
        get() = streamId

    /**
     * Appends username directly to baseUrl, so baseUrl must end with a slash; for example,
     * username a, password b and streamId 7 append a/b/7.
     */
    fun buildStreamUrl(userInfo: User, serverInfo: Server, liveExt: String): String {
        return "${serverInfo.baseUrl}" +
            "${userInfo.username}/${userInfo.password}/" +
            streamId.toString()
    }
}
