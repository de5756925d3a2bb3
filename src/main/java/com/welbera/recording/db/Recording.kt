/*
 * Defines the Room entity stored in the Recording table. The status field holds one of the four
 * companion constants.
 */
package com.welbera.recording.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Model class that represents a Recording Entity
 */
@Entity
open class Recording(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var title: String = "",
    var url: String = "",
    var path: String = "",
    var duration: Long = 0,
    var startTime: Long = 0,
    var status: String = ""
) {

    /**
     * The DAO's completed query compares with the literal 'completed', so it must stay equal to
     * STATUS_COMPLETED.
     */
    companion object {
        const val STATUS_SCHEDULED = "scheduled"
        const val STATUS_RUNNING = "running"
        const val STATUS_COMPLETED = "completed"
        const val STATUS_CANCELED = "canceled"
    }
}
