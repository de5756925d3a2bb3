/*
 * Holds one favorite entry with defaults for every field, so it can be built with no arguments.
 * Gson maps createdAt and updatedAt from created_at and updated_at. The TYPE constants are the
 * values that the type field is compared against.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

import java.util.Date

open class Favorite(
        var type: String = "",
        var reference: Int = 0,
        @field:SerializedName("created_at")
        var createdAt: Date = Date(),
        @field:SerializedName("updated_at")
        var updatedAt: Date = Date(),
        var order: Int = 0,
        var removed: Int = 0
) {
    companion object {
        const val TYPE_ALL = "all"
        const val TYPE_LIVE = "live"
        const val TYPE_MOVIE = "movie"
        const val TYPE_RADIO = "radio"
        const val TYPE_SERIES = "series"
    }
}
