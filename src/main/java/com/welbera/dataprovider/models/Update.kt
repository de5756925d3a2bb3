/*
 * Carries a version number and an APK file reference parsed by Gson.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class Update(
    @SerializedName("version")
    private val version: Int,
    @SerializedName("apk_file")
    private val apkFile: String
)
