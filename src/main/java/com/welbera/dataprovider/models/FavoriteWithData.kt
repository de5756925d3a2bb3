/*
 * Extends Favorite with a title and icon string. Its equals and hashCode look only at these two
 * fields and ignore every inherited Favorite field.
 */
package com.welbera.dataprovider.models

class FavoriteWithData(
    val title: String = "",
    val icon: String = ""
) : Favorite() {

    override fun toString(): String {
        return "FavoriteWithData(title=$title, icon=$icon)"
    }

    /**
     * Two instances with the same title and icon are equal even when their type, reference or
     * order differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FavoriteWithData) return false

        if (title != other.title) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }
}
