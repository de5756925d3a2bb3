package menu

import com.welbera.dataprovider.models.Menu

/** A list of menu entries that tells its listener which entry took focus. */
interface MenuHost {
    val menuListener: MenuListener

    fun interface MenuListener {
        fun onMenuFocused(menu: Menu)
    }
}
