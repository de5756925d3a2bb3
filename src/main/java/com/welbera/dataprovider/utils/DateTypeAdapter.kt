package com.welbera.dataprovider.utils

import com.google.gson.g_2
import com.google.gson.h_2

import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

/**
 * Reads timestamps in one fixed layout only.
 */
class DateTypeAdapter : g_2<LocalDateTime> {
    override fun a(json: h_2?): LocalDateTime {
        // Only string primitives are parsed; anything else falls back to the epoch
        val dateString = json?.c()?.takeIf { it.i is String }?.l() ?: "1970-01-01 00:00:00"
        // Expects the form "2020-05-01 13:45:00"; Joda throws on a string in any other layout.
        return LocalDateTime.parse(dateString, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
    }
}
