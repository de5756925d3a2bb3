/*
 * Wraps the app config, read from the app-configs JSON key, together with the maintenance data.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class ConfigResponse(
    @SerializedName("app-configs") val config: AppConfig,
    val maintenance: Maintenance,
)
