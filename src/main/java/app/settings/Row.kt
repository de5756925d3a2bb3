/*
 * Describes a titled row of paged items that has a height.
 */
package app.settings

import androidx.paging.PagingData

data class Row(
    @JvmField val id: Int,
    @JvmField val title: String,
    val height: Int,
    val items: PagingData<out Any>
) {
    /**
     * Shortcut for a row with zero height and no items.
     */
    constructor(id: Int, title: String) : this(
        id, title, 0, PagingData.empty()
    )
}
