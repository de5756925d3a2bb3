/*
 * Wraps a single server URL read from the JSON "url" key.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class ServerUrl(
    @SerializedName("url")
    val serverUrl: String
)
