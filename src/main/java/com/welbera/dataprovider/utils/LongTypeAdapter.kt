/*
 * Gson deserializer that accepts a long value sent either as a JSON number or as numeric text.
 */
package com.welbera.dataprovider.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LongTypeAdapter : JsonDeserializer<Long> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long {
        var result = 0L
        json?.let {
            val primitive = it.asJsonPrimitive
            if (primitive.isNumber) {
                // Fractional numbers are truncated, so 12.7 becomes 12.
                result = primitive.asNumber.toLong()
            } else {
                // Text that is not a whole number, such as "12.5" or "abc", yields 0 instead of
                // failing.
                result = primitive.asString?.toLongOrNull() ?: 0L
            }
        }
        return result
    }
}
