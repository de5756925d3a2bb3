/*
 * Holds one programme guide entry, read from snake_case JSON keys. An id of -1 marks an entry
 * whose id was never set.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class Program(
    @SerializedName("id")
    var id: Int = -1,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("channel_id")
    var channelId: String? = "",
    @SerializedName("start_timestamp")
    var startTimestamp: Long = 0,
    @SerializedName("stop_timestamp")
    var stopTimestamp: Long = 0
) {
    /**
     * Prints only the two timestamps; title, id and channel are left out.
     */
    override fun toString(): String {
        return "Start StartTimeStamp $startTimestamp StopTimeStamp $stopTimestamp"
    }
}
