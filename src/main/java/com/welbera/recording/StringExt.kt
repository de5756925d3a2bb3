package com.welbera.recording

import android.util.Log
import u8.t_2

/**
 * Logs only when BuildConfig.DEBUG_MODE is set.
 */
fun String.logd(tag: String) {
    if (BuildConfig.DEBUG_MODE)
        Log.d(tag, "logd: $this")
}

/**
 * Any IllegalArgumentException from the builder counts as invalid rather than propagating.
 */
fun String.isValidUrl(): Boolean = try {
    val builder = t_2.a_2()
    builder.c(null, this)
    builder.a() != null
} catch (e: IllegalArgumentException) {
    false
}
