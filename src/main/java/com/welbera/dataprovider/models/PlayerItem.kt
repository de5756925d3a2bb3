/*
 * Describes one selectable media player app, identified by package name and id.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

data class PlayerItem(
    val name: String,
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("install_url")
    val installUrl: String,
    val banner: String = "",
    val clsName: String?,
    var isDefault: Boolean = false,
    var id: Int
) {
    /**
     * Builds an item with an empty banner and isDefault set to false.
     */
    constructor(id: Int, name: String, packageName: String, installUrl: String, clsName: String?) :
        this(name, packageName, installUrl, "", clsName, false, id)

    /**
     * name, banner, clsName and isDefault are ignored, so the same package and id compare equal.
     * hashCode matches this: package hash h with id 3 gives 31*h+3.
     */
    override fun equals(other: Any?): Boolean =
        (other is PlayerItem) && other.packageName == packageName && other.id == id

    override fun hashCode(): Int = 31 * packageName.hashCode() + id
}
