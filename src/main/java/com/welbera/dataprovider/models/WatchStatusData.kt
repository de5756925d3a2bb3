package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * The watch statuses sent to the panel and the merged ones it sends back.
 */
data class WatchStatusData(
    @SerializedName("movies")
    val movies: List<MovieStatus> = emptyList(),
    @SerializedName("series")
    val series: List<SeriesStatus> = emptyList()
)
