/*
 * Gson deserializer that reads a boolean sent either as a JSON number or as a JSON boolean.
 */
package com.welbera.dataprovider.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonDeserializer<Boolean> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Boolean {
        var result = false
        json?.let {
            val primitive = it.asJsonPrimitive
            if (primitive.isNumber) {
                // toInt truncates first, so 1 and 1.9 give true, while 0, 2 and 0.5 give false.
                result = primitive.asNumber.toInt() == 1
            } else {
                // For a string primitive, Gson parses it as text, so only "true" in any letter
                // case gives true.
                result = primitive.asBoolean
            }
        }
        return result
    }
}
