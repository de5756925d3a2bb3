/*
 * Defines fixed sort orders that render as a field name followed by ASC or DESC. The movie and
 * show entries take the field name from a property reference.
 */
package com.welbera.dataprovider.models

import kotlin.reflect.KProperty

abstract class SortOrder(private val field: String, private val isDescending: Boolean) {
    object Default : SortOrder("", false)

    object Movies {
        object DateAdded : Descending(Movie::added)
        object AtoZ : Ascending(Movie::name)
        object ZtoA : Descending(Movie::name)
    }

    object Shows {
        object DateAdded : Descending(Series::lastModified)
        object AtoZ : Ascending(Series::name)
        object ZtoA : Descending(Series::name)
    }

    override fun toString(): String {
        // Default has a blank field, so it renders as "". Movies.AtoZ renders as "name ASC".
        return if (!field.isNullOrBlank()) {
            "$field ${if (isDescending) "DESC" else "ASC"}"
        } else ""
    }

    /**
     * KProperty.name is the Kotlin property name, not any serialized name.
     */
    open class Ascending(field: KProperty<*>) : SortOrder(field.name, false)
    open class Descending(field: KProperty<*>) : SortOrder(field.name, true)
}
