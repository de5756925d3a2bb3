/*
 * Holds one immutable history record of an id, a type, a title, a cover and a watched Long.
 * Equality covers all five fields, and hashCode folds the same five with the factor 31, so the two
 * stay consistent.
 */
package com.welbera.dataprovider.models

class History(
        val id: Int,
        val type: String,
        val title: String,
        val cover: String,
        val watched: Long
) {
    /**
     * Values used for type; only movie and series are defined here.
     */
    companion object {
        const val TYPE_MOVIE = "movie"
        const val TYPE_SERIES = "series"
    }

    override fun toString(): String {
        return "History(id=$id, type=$type, title=$title, cover=$cover, watched=$watched)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is History) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (cover != other.cover) return false
        if (watched != other.watched) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + cover.hashCode()
        // watched is a Long, so it goes in through hashCode() rather than being added directly
        // like id.
        result = 31 * result + watched.hashCode()
        return result
    }
}
