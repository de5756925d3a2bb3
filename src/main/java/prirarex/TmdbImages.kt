/*
 * Image lists of a TMDB item, serialized under the given SerialName; absent lists decode as empty
 * and an absent id as null.
 */
package prirarex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("app.moviebase.tmdb.model.TmdbImages")
data class TmdbImages(
    val id: Int? = null,
    val posters: List<TmdbImage> = listOf(),
    val backdrops: List<TmdbImage> = listOf(),
    val logos: List<TmdbImage> = listOf(),
    val stills: List<TmdbImage> = listOf()
)
