package prirarex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One image of a TMDB image list: its file path under the image host and its size and votes. */
@Serializable
@SerialName("app.moviebase.tmdb.model.TmdbImage")
data class TmdbImage(
    @SerialName("file_path") val filePath: String = "",
    @SerialName("aspect_ratio") val aspectRatio: Float = 0f,
    val height: Int = 0,
    val width: Int = 0,
    @SerialName("iso_639_1") val language: String? = null,
    @SerialName("vote_average") val voteAverage: Float = 0f,
    @SerialName("vote_count") val voteCount: Int = 0
)
