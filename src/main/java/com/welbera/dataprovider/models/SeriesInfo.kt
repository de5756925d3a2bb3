/*
 * Holds one series' details as Gson fills them from JSON, plus a favorite flag that callers set.
 * The nested Deserializer takes a response with top-level "info", "episodes" and "seasons" keys.
 * It copies the episodes and seasons into the info object and parses that object with a local Gson
 * that has the season-map and episode-list adapters. After parsing, the seasons map is replaced by
 * one built from the episodes.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class SeriesInfo {
    @SerializedName("category_id")
    var categoryId = 0

    @SerializedName("episode_run_time")
    var episodeRunTime = 0

    @SerializedName("last_modified")
    var lastModified = 0L

    @SerializedName("rating")
    var rating = .0

    @SerializedName("seasons_count")
    var seasonCount = 0

    @SerializedName("name")
    var name = ""

    @SerializedName("cover")
    var cover = ""

    @SerializedName("plot")
    var plot = ""

    @SerializedName("cast")
    var cast = ""

    @SerializedName("director")
    var director = ""

    @SerializedName("genre")
    var genre = ""

    @SerializedName("releaseDate")
    var releaseDate = ""

    @SerializedName("youtube_trailer")
    var trailer = ""

    @SerializedName("backdrop_path")
    var backdropPath = listOf<String>()

    @SerializedName("episodes")
    var episodes: List<Episode>? = mutableListOf()

    /**
     * After deserialization, keys are season numbers as strings, such as "1".
     */
    @SerializedName("seasons")
    var seasons: Map<String, Season>? = HashMap()

    private var isFavorite = false

    fun isFavorite() = isFavorite

    fun setFavorite(favorite: Boolean) {
        isFavorite = favorite
    }

    class Deserializer : JsonDeserializer<SeriesInfo> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): SeriesInfo? {
            val json = json ?: return null
            val info = json.asJsonObject.get("info")
            val episodes = json.asJsonObject.get("episodes")
            val seasons = json.asJsonObject.get("seasons")
            // A missing list is added as JSON null, so the key is always present. Then episodes
            // can end up null, and seasons falls back to an empty HashMap.
            info?.asJsonObject?.add("episodes", episodes ?: JsonNull.INSTANCE)
            info?.asJsonObject?.add("seasons", seasons ?: JsonNull.INSTANCE)
            val gson = GsonBuilder().apply {
                // @JvmSuppressWildcards stops the token from becoming a wildcard type, so it
                // matches the declared field types. These adapters exist only in this Gson
                // instance.
                registerTypeAdapter(object : TypeToken<Map<String, @JvmSuppressWildcards Season>>() {}.type, Season.Deserializer())
                registerTypeAdapter(object : TypeToken<List<@JvmSuppressWildcards Episode>>() {}.type, Episode.ListDeserializer())
            }.create()
            // Any seasons parsed from JSON are thrown away here. For example, episodes in seasons
            // 0, 1, 1, 2 give keys "0", "1" and "2", named "Specials", "Season 1" and "Season 2",
            // in order of first appearance.
            return gson.fromJson(info, SeriesInfo::class.java).apply {
                // Seasons are rebuilt from the distinct season numbers of the episodes
                this.seasons = this.episodes?.distinctBy { it.season }?.map {
                    Season(
                        name = it.season.takeIf { n -> n > 0 }?.let { n -> "Season $n" } ?: "Specials",
                        seasonNumber = it.season,
                        seasonId = it.season
                    )
                }?.associateBy { it.seasonId.toString() }?.toMutableMap() ?: HashMap()
            }
        }
    }
}
