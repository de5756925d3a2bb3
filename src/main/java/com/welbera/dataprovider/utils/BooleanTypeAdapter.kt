package com.welbera.dataprovider.utils

import com.google.gson.g_2
import com.google.gson.h_2

/**
 * Reads a loosely typed boolean: numbers count as true only when their int value is 1, and
 * anything else is read as a boolean.
 */
class BooleanTypeAdapter : g_2<Boolean> {
    override fun a(json: h_2?): Boolean {
        var result = false
        json?.let {
            val primitive = it.c()
            if (primitive.i is Number) {
                // Truncates before comparing, so 1.9 gives true and 2 gives false.
                result = primitive.f().toInt() == 1
            } else {
                result = primitive.d()
            }
        }
        return result
    }
}
