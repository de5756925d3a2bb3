package com.welbera.dataprovider.utils

import com.google.gson.g_2
import com.google.gson.h_2

/**
 * Reads a long from either a number or a numeric string.
 */
class LongTypeAdapter : g_2<Long> {
    override fun a(json: h_2?): Long {
        var result = 0L
        json?.let {
            val primitive = it.c()
            if (primitive.i is Number) {
                // Fractions are truncated, so 12.7 gives 12.
                result = primitive.f().toLong()
            } else {
                // Non-numeric or empty strings give 0.
                result = primitive.l()?.toLongOrNull() ?: 0L
            }
        }
        return result
    }
}
