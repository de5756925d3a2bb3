/*
 * Gson deserializer that turns timestamp strings into Joda LocalDateTime values with no time zone
 * attached.
 */
package com.welbera.dataprovider.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class DateTypeAdapter : JsonDeserializer<LocalDateTime> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LocalDateTime {
        // Only string primitives are parsed; anything else falls back to the epoch
        val dateString = json?.asJsonPrimitive?.takeIf { it.isString }?.asString ?: "1970-01-01 00:00:00"
        // Text in any other layout makes parse throw, for example "2020-01-01T10:00:00" with its T
        // separator. The formatter is rebuilt on every call.
        return LocalDateTime.parse(dateString, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
    }
}
