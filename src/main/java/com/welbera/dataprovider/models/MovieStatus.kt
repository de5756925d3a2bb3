package com.welbera.dataprovider.models

import json.FieldName

/**
 * This adds only movieId to WatchStatus. It defaults to 0 when the field is absent.
 */
data class MovieStatus(
    @FieldName("movie_id")
    val movieId: Int = 0
) : WatchStatus()
