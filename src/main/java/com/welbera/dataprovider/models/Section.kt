package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * Describes one section of content, which is either enabled or disabled by the enabled number. It
 * can optionally be tied to a predefined kind and to a reference number. Equality and hashing
 * cover every field.
 */
class Section {

    var id: Int = 0
    var title: String = ""

    var enabled: Int = 0
    var predefined: Predefined? = null
    var reference: Int = 0

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + enabled
        // A null predefined adds 0 to the hash.
        result = 31 * result + (predefined?.hashCode()?:0)
        result = 31 * result + reference
        return result
    }

    override fun toString(): String {
        return "Section(id=$id, title=$title, enabled=$enabled, predefined=$predefined, reference=$reference)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Section) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (enabled != other.enabled) return false
        if (predefined != other.predefined) return false
        if (reference != other.reference) return false

        return true
    }

    /**
     * Gson matches JSON strings to constants by the SerializedName values, not by the constant
     * names. For example, "recent-watched" becomes RECENTLY_WATCHED, and a string not listed
     * leaves predefined null.
     */
    enum class Predefined (private val value: String) {
        @SerializedName("recent-movies")
        RECENT_MOVIES("recent-movies"),

        @SerializedName("recent-shows")
        RECENT_SHOWS("recent-shows"),

        @SerializedName("recent-watched")
        RECENTLY_WATCHED("recent-watched"),

        @SerializedName("live-category")
        LIVE_CATEGORY("live-category"),

        @SerializedName("movie-category")
        MOVIE_CATEGORY("movie-category"),

        @SerializedName("series-category")
        SERIES_CATEGORY("series-category")
    }
}
