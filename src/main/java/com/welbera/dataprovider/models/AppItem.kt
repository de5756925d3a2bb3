/*
 * Gson-mapped entry for an installable app, pairing its package name with an install URL, banner
 * and description, with created and updated times kept as strings.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class AppItem(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("package_name") val packageName: String,
    @SerializedName("install_url") val installUrl: String,
    @SerializedName("description")val description: String,
    @SerializedName("banner") val banner: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String
    )
