/*
 * Maps a category from JSON through Gson key names and exposes it as a Menu entry, whose id and
 * title come from categoryId and categoryName and whose icon is always -1.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson and the secondary constructor can leave fields at 0,
 * empty or false.
 */
open class Category(
    @SerializedName("category_id")
    var categoryId: Int = 0,
    @SerializedName("parent_id")
    var parentId: Int = 0,
    @SerializedName("cat_order")
    var categoryOrder: Int = 0,
    @SerializedName("category_name")
    var categoryName: String = "",
    @SerializedName("category_type")
    var categoryType: String = "",
    @SerializedName("locked")
    var locked: Boolean = false,
): Menu {
    /** A fixed entry of the category column (Search, Favourites) by id, name and order. */
    constructor(id: Int, name: String, order: Int) : this(categoryId = id, categoryOrder = order, categoryName = name)

    override val id: Int
        get() = categoryId
    override val title: String
        get() = categoryName
    override val icon: Int
        get() = -1
}
