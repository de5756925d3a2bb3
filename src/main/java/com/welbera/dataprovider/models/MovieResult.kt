package com.welbera.dataprovider.models

/**
 * A movie row as the movie queries return it: the Movie columns plus the favourite flag and the
 * watch status and position joined from MovieStatus (null when the movie has no status row).
 */
class MovieResult(
    var isFavorite: Boolean = false,
    var status: String? = null,
    var position: Long? = null
) : Movie()
