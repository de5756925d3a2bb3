/*
 * Models a scheduled sports event between two teams, mapped from JSON by Gson. Each
 * @SerializedName gives the JSON key for its property, and the other properties use their own
 * names. The setters are private and the class never calls them, so values beyond the defaults
 * arrive through direct field writes such as Gson's. Equality and hashing cover every field except
 * channel, and they rely on SportsTeam.equals for both teams.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName
import java.util.Date

class SportsEvent {
    private var id: Int = 0

    var backdrop: String = ""
        private set

    @SerializedName("start_timestamp")
    var startTimestamp: Date  = Date()
        private set

    @SerializedName("stop_timestamp")
    var endTimestamp: Date = Date()
        private set

    var description: String? = ""
        private set

    @SerializedName("channel_id")
    var channelIds: IntArray = intArrayOf()
        private set

    /**
     * Left out of equals and hashCode, so two events that differ only in channel compare equal.
     */
    var channel: Channel? = null
        private set

    @SerializedName("team_a")
    var teamA: SportsTeam = SportsTeam()
        private set

    @SerializedName("team_b")
    var teamB: SportsTeam = SportsTeam()
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SportsEvent

        if (id != other.id) return false
        if (backdrop != other.backdrop) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (description != other.description) return false
        // == on an IntArray compares identity, so contentEquals compares the elements instead, and
        // contentHashCode below matches it; for example, intArrayOf(1, 2) hashes to 31 * (31 * 1 +
        // 1) + 2 = 994.
        if (!channelIds.contentEquals(other.channelIds)) return false
        if (teamA != other.teamA) return false
        if (teamB != other.teamB) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + backdrop.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + channelIds.contentHashCode()
        result = 31 * result + teamA.hashCode()
        result = 31 * result + teamB.hashCode()
        return result
    }

    override fun toString(): String {
        return "SportsEvent(id=$id, backdrop=$backdrop, startTimestamp=$startTimestamp, endTimestamp=$endTimestamp, description=$description, channelIds=${channelIds.contentToString()}, channel=$channel, teamA=$teamA, teamB=$teamB)"
    }
}
