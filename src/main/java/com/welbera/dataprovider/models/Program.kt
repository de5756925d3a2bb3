package com.welbera.dataprovider.models

import json.FieldName

data class Program(
    @FieldName("id")
    var id: Int = -1,
    @FieldName("title")
    var title: String? = "",
    @FieldName("description")
    var description: String = "",
    @FieldName("channel_id")
    var channelId: String? = "",
    @FieldName("start_timestamp")
    var startTimestamp: Long = 0,
    @FieldName("stop_timestamp")
    var stopTimestamp: Long = 0
) {
    /**
     * Only the time range is printed. The id, title and channel are left out.
     */
    override fun toString(): String {
        return "Start StartTimeStamp $startTimestamp StopTimeStamp $stopTimestamp"
    }
}
