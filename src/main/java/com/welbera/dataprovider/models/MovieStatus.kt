/*
 * Adds a movie id, read from "movie_id", to WatchStatus; data-class equality compares only
 * movieId.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class MovieStatus(
    @SerializedName("movie_id")
    val movieId: Int = 0
) : WatchStatus()
