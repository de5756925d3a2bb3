package navigation

import com.welbera.dataprovider.models.Menu

/**
 * Adapts a two-argument callback; only the position reaches the host, the item is ignored.
 */
class MenuItemSelectionHandler(val host: NavigationFragment) : Function2<Int, Menu, Unit> {
    override fun invoke(position: Int, item: Menu) {
        host.onItemSelected(position)
    }
}
