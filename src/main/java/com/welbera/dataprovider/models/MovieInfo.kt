package com.welbera.dataprovider.models

import com.google.gson.Gson
import com.google.gson.g_2
import com.google.gson.h_2
import com.google.gson.k
import json.FieldName
import java.io.Serializable

data class MovieInfo(
    @FieldName("tmdb_id")
    var imdbId: String? = "",
    @FieldName("name")
    var name: String = "",
    @FieldName("movie_image")
    var movieImage: String? = "",
    @FieldName("cover_big")
    var coverBig: String = "",
    @FieldName("genre")
    var genre: String? = "",
    @FieldName("plot")
    var plot: String? = "",
    @FieldName("cast")
    var cast: String? = "",
    @FieldName("actors")
    var actors: String = "",
    @FieldName("country")
    var country: String = "",
    @FieldName("rating")
    var rating: String? = "0.0",
    @FieldName("director")
    var director: String? = "",
    @FieldName("releasedate")
    var releasedate: String? = "",
    @FieldName("duration_secs")
    var durationSecs: Int? = 0,
    @FieldName("duration")
    var duration: String? = "",
    @FieldName("bitrate")
    var bitrate: Int? = 0,
    @FieldName("youtube_trailer")
    var trailer: String? = "",
    @FieldName("backdrop_path")
    var backdropPath: List<String> = listOf(),
    var status: String = "",
    var position: Long = 0,
    var isFavorite: Boolean = false
) : Serializable {
    /**
     * Only the "info" member of the incoming object is mapped. The rest of the payload is ignored.
     */
    class Deserializer : g_2<MovieInfo> {
        /**
         * This never returns null. A null input, a non-object "info" or a null parse result all
         * yield a default MovieInfo.
         */
        override fun a(json: h_2?): MovieInfo {
            if (json != null) {
                val element: h_2 = json.a().d("info")
                // "info" is only parsed when it is an object; anything else yields defaults
                val info: MovieInfo? = if (element is k) {
                    Gson().d(element, MovieInfo::class.java)
                } else {
                    MovieInfo()
                }
                // The parse may produce null, so this falls back to defaults below instead of
                // returning it.
                if (info != null) {
                    return info
                }
            }
            return MovieInfo()
        }
    }
}
