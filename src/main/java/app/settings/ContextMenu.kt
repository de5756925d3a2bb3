/*
 * Adapts a context-menu entry to Menu by forwarding its id and title and returning -1 as the icon;
 * it can also carry sub-entries and a click callback.
 */
package app.settings

import com.welbera.dataprovider.models.Menu

data class ContextMenu(
    val menuId: Int,
    val menuTitle: String,
    val subMenu: Collection<Menu> = mutableListOf(),
    val clickAction: ((ContextMenu) -> Unit)? = null,
) : Menu {
    override val id: Int get() {
        return menuId
    }

    override val title: String get() {
        return menuTitle
    }

    override val icon: Int get() {
        return -1
    }
}
