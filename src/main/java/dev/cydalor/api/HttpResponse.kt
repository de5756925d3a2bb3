package dev.cydalor.api

import androidx.annotation.Keep

/**
 * Raw HTTP response returned by the native layer.
 */
@Keep
data class HttpResponse(
    /** HTTP status code, e.g. 200, 401, 404 */
    val status: Int,
    /** Response body as a string */
    val body: String,
)
