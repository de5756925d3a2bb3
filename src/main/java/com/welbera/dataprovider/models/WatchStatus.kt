/*
 * Base for playback progress records: a position, a status string, and Gson-mapped timestamps that
 * default to the moment of construction.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName
import java.util.Date

abstract class WatchStatus {
    companion object{
        const val STATUS_WATCHING = "watching"
        const val STATUS_WATCHED = "watched"
    }
    var position: Long = 0
    var status: String = ""
    @SerializedName("created_at")
    var createdAt: Date = Date()
    @SerializedName("updated_at")
    var updatedAt: Date = Date()
}
