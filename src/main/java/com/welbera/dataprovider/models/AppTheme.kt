/*
 * Theme model that takes only id and downloadUrl in its constructor; name, previewImage, createdAt
 * and updated_at are body properties that start at fixed values, with "Default" for name and empty
 * strings for the rest. It is a plain class, so equals, hashCode and toString are written by hand
 * over all six fields.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

class AppTheme(
    @SerializedName("id") val id: Int,
    @SerializedName("download_url") val downloadUrl: String,
) {
    @SerializedName("name")
    val name = "Default"

    @SerializedName("preview_image")
    val previewImage = ""

    @SerializedName("created_at")
    val createdAt = ""

    @SerializedName("updated_at")
    val updated_at = ""

    /**
     * Combines the same six fields that equals compares, multiplying by 31 at each step, so equal
     * themes hash alike; a new field must be added here and in equals together.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + previewImage.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updated_at.hashCode()
        result = 31 * result + downloadUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppTheme(id=$id, name=$name, previewImage=$previewImage, createdAt=$createdAt, updated_at=$updated_at, downloadUrl=$downloadUrl)"
    }


    /**
     * Matches only another AppTheme, checking id first, then each string field, and returns false
     * at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppTheme) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (previewImage != other.previewImage) return false
        if (createdAt != other.createdAt) return false
        if (updated_at != other.updated_at) return false
        if (downloadUrl != other.downloadUrl) return false

        return true
    }


}
