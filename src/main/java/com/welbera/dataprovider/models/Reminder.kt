/*
 * Stores a scheduled reminder for a programme on one channel.
 */
package com.welbera.dataprovider.models

data class Reminder(
    var id: Int,
    var title: String?,
    var description: String,
    var channelId: Int,
    var channelTitle: String,
    var startTimestamp: Long,
    var stopTimestamp: Long
) {
    /**
     * Builds a placeholder with both ids set to -1 and zero timestamps.
     */
    constructor() : this(-1, "", "", -1, "", 0, 0)
}
