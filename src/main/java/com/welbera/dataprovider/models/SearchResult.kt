/*
 * Describes one search hit, with a name, numeric id, optional cover and a type string. Equality
 * and hashing use all four fields.
 */
package com.welbera.dataprovider.models

class SearchResult(
    var name: String,
    var id: Int,
    var cover: String?,
    var type: String
) {
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        // A null cover adds 0, so two results with null covers hash alike and compare equal.
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchResult(id=$id, name=$name, cover=$cover, type=$type)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResult) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (cover != other.cover) return false
        if (type != other.type) return false

        return true
    }


}
