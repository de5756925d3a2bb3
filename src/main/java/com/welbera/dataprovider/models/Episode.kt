/*
 * Models one episode record that Gson parses from JSON and that Android components pass to each
 * other as a Parcelable, with its optional Info block nested as a second Parcelable.
 * ListDeserializer builds a Gson that sends Info through Info.Deserializer. It then flattens
 * either an array of episode arrays or an object whose values are episode arrays into one list.
 * Parcel writing and the two Creator classes must agree field by field on order and type, and a
 * 0/1 int marks whether Info follows. Gson fills fields by their SerializedName keys, and status,
 * position and series use their field names as keys.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class Episode(
        @field:SerializedName("id")
        val id: Int,
        @field:SerializedName("title")
        val title: String,
        @field:SerializedName("episode_num")
        val episodeNum: Int,
        @field:SerializedName("container_extension")
        val containerExtension: String,
        @field:SerializedName("season")
        val season: Int,
        @field:SerializedName("added")
        private val added: Long,
        var status: String,
        var position: Long,
        var series: Int,
        @field:SerializedName("info")
        val info: Info?
) : Parcelable {

    /**
     * Writes fields in the exact order that Creator.createFromParcel reads them. Adding, removing
     * or reordering a write without the matching read shifts every later value, so an Int could be
     * read where a String was written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeInt(episodeNum)
        dest.writeString(containerExtension)
        dest.writeInt(season)
        dest.writeLong(added)
        dest.writeString(status)
        dest.writeLong(position)
        dest.writeInt(series)
        // Presence flag: 1 means Info's four fields follow, and 0 means nothing follows and the
        // reader passes null. This way the reader never consumes Info data that was not written.
        dest.writeInt(if(info == null) 0 else 1)
        info?.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }


    data class Info(
            @field:SerializedName("duration")
            private val duration: String,
            @field:SerializedName("duration_secs")
            val durationSecs: Int,
            @field:SerializedName("movie_image")
            val cover: String,
            @field:SerializedName("plot")
            val plot: String
    ) : Parcelable {

        /**
         * Order must match Info.Creator.createFromParcel: duration, durationSecs, cover, plot.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(duration)
            dest.writeInt(durationSecs)
            dest.writeString(cover)
            dest.writeString(plot)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Deserializer : JsonDeserializer<Info> {
            /**
             * Returns null for a missing or non-object element, such as a JSON string or array in
             * place of info, so Episode.info becomes null. It parses with a fresh Gson that has no
             * adapter registered, which keeps this deserializer from being invoked again on the
             * same object.
             */
            override fun deserialize(obj: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Info? {
                return if(obj != null && obj is JsonObject)
                    Gson().fromJson(obj, Info::class.java)
                else null
            }
        }

        class Creator : Parcelable.Creator<Info> {
            override fun createFromParcel(parcel: Parcel): Info {
                // Reads in write order; each !! throws if that string was written as null.
                return Info(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Info?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Info> = Creator()
        }
    }

    class ListDeserializer : JsonDeserializer<List<Episode>> {
        /**
         * Returns null when obj is null and an empty list when obj is neither an array nor an
         * object, such as a JSON primitive. Otherwise it returns all the episode lists found
         * inside, joined into one list. The local Gson registers Info.Deserializer so that a
         * non-object info value yields null.
         */
        override fun deserialize(obj: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<Episode>? {
            val gson = GsonBuilder()
                    .registerTypeAdapter(Info::class.java, Info.Deserializer())
                    .create()
            var list: ArrayList<Episode>? = null
            if(obj != null) {
                list = arrayListOf()
                when {
                    obj is JsonArray -> {
                        if(obj.isJsonArray) {
                            // Each child is itself parsed as a list of episodes, so [[e1, e2],
                            // [e3]] yields [e1, e2, e3].
                            obj.forEach { child ->
                                if(child != null && obj.isJsonArray) {
                                    list.addAll(
                                            gson.fromJson(
                                                    child.toString(),
                                                    object : TypeToken<List<Episode>>() {}.type
                                            )
                                    )
                                }
                            }
                        } else throw IllegalStateException("Not a JSON Array: $obj")
                    }
                    obj is JsonObject -> {
                        // Each value of the object is parsed as a list of episodes, whatever its
                        // string key. For {"1": [e1], "2": [e2, e3]} the result holds all three,
                        // in HashMap iteration order rather than key order.
                        val map: HashMap<*, *> = gson.fromJson(
                                obj.toString(),
                                object : TypeToken<HashMap<String, List<Episode>>>() {}.type
                        )
                        map.entries.forEach { entry ->
                            list.addAll(entry.value as List<Episode>)
                        }
                    }
                }
            }
            return list
        }

    }

    class Creator : Parcelable.Creator<Episode> {
        override fun createFromParcel(parcel: Parcel): Episode {
            // Arguments follow the write order of writeToParcel; the tenth read is the Info
            // presence flag.
            return Episode(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Info.CREATOR.createFromParcel(parcel)
            )
        }
        override fun newArray(size: Int): Array<Episode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Episode> = Creator()
    }
}
