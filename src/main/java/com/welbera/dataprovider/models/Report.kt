/*
 * Holds one report about a stream, which Gson fills from JSON. The stream_name and stream_id keys
 * map to name and streamId, and type and message use their own names. Equality and hashing cover
 * all four fields, so reports can be deduplicated in sets or used as map keys.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

class Report(
    @SerializedName("stream_name")
    private val name: String,

    @SerializedName("stream_id")
    private val streamId: Int,

    private val type: String,

    private val message: String
) {

    /**
     * These are the expected values of type, but the constructor takes any string.
     */
    companion object {
        const val TYPE_LIVE = "Live"
        const val TYPE_MOVIE = "Movies"
        const val TYPE_SERIES = "Series"
    }

    /**
     * Mixes the same four fields that equals compares, so equal reports always get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = streamId
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "Report(streamId=$streamId, name=$name, type=$type, message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Report) return false

        if (streamId != other.streamId) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (message != other.message) return false

        return true
    }
}
