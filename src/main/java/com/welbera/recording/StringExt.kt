/*
 * Holds a debug-only log helper and a URL check that is false whenever okhttp's parser rejects the
 * string.
 */
package com.welbera.recording

import android.util.Log
import okhttp3.HttpUrl.Companion.toHttpUrl

fun String.logd(tag: String) {
    if (BuildConfig.DEBUG_MODE)
        Log.d(tag, "logd: $this")
}

fun String.isValidUrl(): Boolean = try {
    this.toHttpUrl() != null
} catch (e: IllegalArgumentException) {
    false
}
