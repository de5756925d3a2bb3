/*
 * Parses catchup entries from the epg_listings array of a JSON object into Catchup values. The
 * Deserializer reads the array with a plain Gson instance through a TypeToken. It then maps each
 * entry through copy, Base64-decoding title and description as UTF-8 and multiplying both
 * timestamps by 1000. Any other input shape yields an empty list.
 */
package com.welbera.dataprovider.models

import kotlin.text.Charsets

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import okio.ByteString.Companion.decodeBase64

import java.lang.reflect.Type

data class Catchup(
    @SerializedName("id")
    val id: String,
    @SerializedName("epg_id")
    val epgId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("lang")
    val lang: String,
    @SerializedName("start_timestamp")
    val startTimestamp: Long,
    @SerializedName("stop_timestamp")
    val stopTimestamp: Long,
    @SerializedName("description")
    val description: String,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("now_playing")
    val nowPlaying: Int,
    @SerializedName("has_archive")
    val hasArchive: Int
) {
    class Deserializer : JsonDeserializer<List<Catchup>> {
        override fun deserialize(
            json: JsonElement?,
            t: Type?,
            c: JsonDeserializationContext?
        ): List<Catchup> {
            json?.apply {
                // asJsonObject throws if the root is not a JSON object, while a missing or
                // non-array epg_listings falls to the else branch.
                val listings: JsonElement? = asJsonObject.get("epg_listings")
                val result = when (listings) {
                    is JsonArray -> {
                        // A new Gson without registered adapters parses the array, so this
                        // List<Catchup> deserializer is not re-entered.
                        val token = object : TypeToken<List<Catchup>>() {}.type
                        GsonBuilder().create().fromJson<List<Catchup>>(listings, token).map {
                            // A value that is not valid Base64 becomes an empty string rather than
                            // failing; description below behaves the same way.
                            val title = it.title.decodeBase64()?.string(Charsets.UTF_8) ?: ""
                            val description = it.description.decodeBase64()?.string(Charsets.UTF_8) ?: ""
                            // Timestamps are scaled by 1000 (seconds to milliseconds)
                            return@map it.copy(
                                title = title,
                                startTimestamp = it.startTimestamp * 1000,
                                stopTimestamp = it.stopTimestamp * 1000,
                                description = description
                            )
                        }
                    }
                    else -> null
                }
                if (result != null) return result
            }
            return listOf()
        }
    }

}
