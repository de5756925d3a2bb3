/*
 * Implements Menu with fixed values: id 0, empty title and an icon getter that always returns -1.
 * Equality and hashing use only id and title.
 */
package com.welbera.dataprovider.models

class EventCategory() : Menu {
    override val id: Int = 0
    override val title: String = ""
    override val icon: Int
        get() = -1

    override fun toString(): String {
        return "EventCategory(id=$id, title=$title)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is EventCategory) return false

        if (id != other.id) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        return result
    }
}
