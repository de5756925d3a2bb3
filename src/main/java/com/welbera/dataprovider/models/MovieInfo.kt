/*
 * Holds a movie's detail record. A custom Gson deserializer takes the record from the "info"
 * member of the outer response object. Any input that does not hold such an object falls back to a
 * record full of defaults.
 */
package com.welbera.dataprovider.models

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Type

/**
 * imdbId is filled from the "tmdb_id" key. status, position and isFavorite have no annotation, so
 * Gson matches them by their own field names.
 */
data class MovieInfo(
    @SerializedName("tmdb_id")
    var imdbId: String? = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("movie_image")
    var movieImage: String? = "",
    @SerializedName("cover_big")
    var coverBig: String = "",
    @SerializedName("genre")
    var genre: String? = "",
    @SerializedName("plot")
    var plot: String? = "",
    @SerializedName("cast")
    var cast: String? = "",
    @SerializedName("actors")
    var actors: String = "",
    @SerializedName("country")
    var country: String = "",
    @SerializedName("rating")
    var rating: String? = "0.0",
    @SerializedName("director")
    var director: String? = "",
    @SerializedName("releasedate")
    var releasedate: String? = "",
    @SerializedName("duration_secs")
    var durationSecs: Int? = 0,
    @SerializedName("duration")
    var duration: String? = "",
    @SerializedName("bitrate")
    var bitrate: Int? = 0,
    @SerializedName("youtube_trailer")
    var trailer: String? = "",
    @SerializedName("backdrop_path")
    var backdropPath: List<String> = listOf(),
    var status: String = "",
    var position: Long = 0,
    var isFavorite: Boolean = false
) : Serializable {
    /**
     * Parses the nested "info" object with a new Gson that has no adapter registered for
     * MovieInfo, so the inner fromJson uses plain reflection and does not call back into this
     * deserializer.
     */
    class Deserializer : JsonDeserializer<MovieInfo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MovieInfo {
            // A null element skips parsing and returns a default MovieInfo.
            if (json != null) {
                // asJsonObject throws when the top-level element is not an object, such as an
                // array. A missing "info" key gives null here.
                val element: JsonElement? = json.asJsonObject.get("info")
                // "info" is only parsed when it is an object; anything else yields defaults
                val info: MovieInfo? = if (element is JsonObject) {
                    Gson().fromJson(element, MovieInfo::class.java)
                } else {
                    MovieInfo()
                }
                if (info != null) {
                    return info
                }
            }
            return MovieInfo()
        }
    }
}
