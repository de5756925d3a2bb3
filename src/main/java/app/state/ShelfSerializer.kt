package app.state

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Turns stored values into JSON text and back.
 */
class ShelfSerializer(val gson: Gson) {

    fun serialize(value: Any): String = gson.toJson(value)

    fun <T> deserialize(json: String, type: Type): T? = gson.fromJson(json, type)
}
