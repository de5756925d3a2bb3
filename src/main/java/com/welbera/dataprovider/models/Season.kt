/*
 * Models one season of a show and its episodes. Gson fills it from JSON, and it implements
 * Parcelable so it can be passed as a Parcel. The nested Deserializer turns either a JSON array or
 * a JSON object of seasons into a map keyed by string. It is also a Menu entry, whose id and title
 * come from the season number and name. The fields are written to a Parcel in a fixed order, and
 * the private Parcel constructor must read them back in exactly that order.
 */
package com.welbera.dataprovider.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class Season(
    @SerializedName("air_date")
    private var airDate: String = "",

    @SerializedName("episode_count")
    var episodeCount: Int = 0,

    @SerializedName("id")
    var seasonId: Int = 0,

    @SerializedName("name")
    private var name: String = "",

    @SerializedName("overview")
    private var overview: String = "",

    @SerializedName("season_number")
    var seasonNumber: Int = 0,

    @SerializedName("cover")
    private var cover: String = "",

    @SerializedName("cover_big")
    private var coverBig: String = "",

    @Volatile
    private var episodes: ArrayList<Episode> = ArrayList()
): Menu, Parcelable {

    /**
     * The menu id is the season number, not the seasonId read from the "id" key.
     */
    override val id: Int
        get() = seasonNumber

    override val title: String
        get() = name

    override val icon: Int
        get() = -1

    val number
        get() = seasonNumber

    /**
     * Reads fields in the order writeToParcel writes them. A null string read back makes the !!
     * throw.
     */
    private constructor(parcel: Parcel) : this() {
        airDate = parcel.readString()!!
        episodeCount = parcel.readInt()
        seasonId = parcel.readInt()
        name = parcel.readString()!!
        overview = parcel.readString()!!
        seasonNumber = parcel.readInt()
        cover = parcel.readString()!!
        coverBig = parcel.readString()!!

        // The episode count comes first, then each Episode is read by its CREATOR. That CREATOR
        // must consume exactly what Episode.writeToParcel wrote, or every later read shifts.
        val size = parcel.readInt()
        for (i in 0 until size){
            episodes.add(Episode.CREATOR.createFromParcel(parcel))
        }
    }

    override fun hashCode(): Int {
        var result = airDate.hashCode()
        result = 31 * result + episodeCount
        result = 31 * result + seasonId
        result = 31 * result + name.hashCode()
        result = 31 * result + overview.hashCode()
        result = 31 * result + seasonNumber
        result = 31 * result + cover.hashCode()
        result = 31 * result + coverBig.hashCode()
        // The episode list is part of the hash, so adding an episode changes the hash code of a
        // Season already stored in a set.
        result = 31 * result + episodes.hashCode()
        return result
    }

    override fun toString(): String {
        return "Season(airDate=$airDate, episodeCount=$episodeCount, seasonId=$seasonId, name=$name, overview=$overview, seasonNumber=$seasonNumber, cover=$cover, coverBig=$coverBig, episodes=$episodes)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Season) return false

        if (airDate != other.airDate) return false
        if (episodeCount != other.episodeCount) return false
        if (seasonId != other.seasonId) return false
        if (name != other.name) return false
        if (overview != other.overview) return false
        if (seasonNumber != other.seasonNumber) return false
        if (cover != other.cover) return false
        if (coverBig != other.coverBig) return false
        if (episodes != other.episodes) return false

        return true
    }

    // Reads seasons given either as a JSON array (keyed here by season number) or as a JSON object map.
    class Deserializer: JsonDeserializer<Map<String, Season>> {
        /**
         * A null element gives null. An array is keyed by each season's number as a string, so
         * [{"season_number":1},{"season_number":2}] yields keys "1" and "2". A later duplicate
         * number overwrites an earlier one. An object is copied under its own keys. Any other
         * element gives an empty map.
         */
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext?
        ): Map<String, Season>? {

            // A new Gson with default settings parses the elements, so adapters registered on the
            // calling Gson are not applied here.
            val gson = Gson()
            return if(json == null){
                null
            }else{
                val hashMap = HashMap<String, Season>()
                if(json is JsonArray) {
                    gson.fromJson<Array<Season>>(json.toString(), object : TypeToken<Array<Season>>() {}.type).forEach {
                        hashMap[it.number.toString()] = it
                    }
                } else if (json is JsonObject)
                {
                    hashMap.putAll(
                        gson.fromJson<Map<String, Season>>(
                            json.toString(),
                            object : TypeToken<Map<String, Season>>() {}.type
                        )
                    )
                }
                hashMap
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor field for field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(airDate)
        dest.writeInt(episodeCount)
        dest.writeInt(seasonId)
        dest.writeString(name)
        dest.writeString(overview)
        dest.writeInt(seasonNumber)
        dest.writeString(cover)
        dest.writeString(coverBig)
        // The size goes before the episodes so the reader knows how many to read.
        dest.writeInt(episodes.size)

        episodes.forEach {
            it.writeToParcel(dest, flags)
        }
    }


    companion object CREATOR : Parcelable.Creator<Season> {
        override fun createFromParcel(parcel: Parcel): Season {
            return Season(parcel)
        }

        override fun newArray(size: Int): Array<Season?> {
            return arrayOfNulls(size)
        }
    }


}
