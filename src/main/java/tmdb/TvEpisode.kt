package tmdb

/** A TMDB episode of a series season, as the details panel shows it; imagePath is a still's path. */
data class TvEpisode(
    val name: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val overview: String?,
    val imagePath: String?
)
