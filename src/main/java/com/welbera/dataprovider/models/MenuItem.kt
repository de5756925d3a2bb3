/*
 * Implements Menu through three private fields that default to 0 and an empty string. The
 * overridden getters read them back unchanged.
 */
package com.welbera.dataprovider.models

class MenuItem() : Menu {
    private var menuId: Int = 0
    private var menuTitle: String = ""
    private var menuIcon: Int = 0

    override val id: Int
        get() = menuId

    override val title: String
        get() = menuTitle

    override val icon: Int
        get() = menuIcon

    override fun toString(): String {
        return "MenuItem(menuId=$menuId, menuTitle=$menuTitle, menuIcon=$menuIcon)"
    }

    /**
     * Compares the private backing fields, which hold exactly what id, title and icon return.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MenuItem) return false

        if (menuId != other.menuId) return false
        if (menuTitle != other.menuTitle) return false
        if (menuIcon != other.menuIcon) return false

        return true
    }

    /**
     * menuIcon is already an Int and is added directly, while menuTitle goes through hashCode();
     * the 31 factor keeps field order significant.
     */
    override fun hashCode(): Int {
        var result = menuId
        result = 31 * result + menuTitle.hashCode()
        result = 31 * result + menuIcon
        return result
    }
}
