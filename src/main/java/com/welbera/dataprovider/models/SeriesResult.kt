package com.welbera.dataprovider.models

/**
 * A series row as the series queries return it: the Series columns plus the favourite flag and
 * the episode, watch status and position joined from SeriesStatus (null when there is none).
 */
class SeriesResult(
    var isFavorite: Boolean = false,
    var episodeId: Int? = null,
    var status: String? = null,
    var position: Long? = null
) : Series()
