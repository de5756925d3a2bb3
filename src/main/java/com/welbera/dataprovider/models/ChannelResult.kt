/*
 * Extends Channel with a favourite flag and a program list and presents it as a Menu entry, titled
 * by name or an empty string, with icon -1.
 */
package com.welbera.dataprovider.models

import java.util.ArrayList

class ChannelResult: Channel(), Menu {
    var isFavorite: Boolean = false

    var programs: List<Program> = ArrayList()

    override val title: String
        get() = name.orEmpty()

    override val icon: Int
        get() = -1

    // Channels are considered equal when their stream ids match
    override fun equals(other: Any?): Boolean {
        if (other is ChannelResult) {
            return other.streamId == streamId
        }
        return false
    }

    /**
     * Hashes streamId alone, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = streamId.hashCode()

    override fun toString(): String {
        return "ChannelResult(isFavorite=$isFavorite, programs=$programs)"
    }
}
