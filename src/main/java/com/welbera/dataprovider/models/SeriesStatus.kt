/*
 * Marks a watch position by series and episode id. Equality and hashing use only these two ids, so
 * any state held by WatchStatus is ignored when comparing.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

class SeriesStatus(
    @SerializedName("series_id")
    val seriesId: Int = 0,
    @SerializedName("episode_id")
    val episodeId: Int = 0
) : WatchStatus() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeriesStatus) return false

        if (seriesId != other.seriesId) return false
        return episodeId == other.episodeId
    }

    override fun hashCode(): Int {
        var result = seriesId
        // For example, seriesId 2 and episodeId 5 give 31 * 2 + 5 = 67.
        result = 31 * result + episodeId
        return result
    }

    override fun toString(): String {
        return "SeriesStatus(seriesId=$seriesId, episodeId=$episodeId)"
    }
}
