package navigation

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.OnChildSelectedListener
import com.welbera.dataprovider.models.Menu

/**
 * Adapts a two-argument callback; only the position reaches the host, the item is ignored.
 */
class MenuItemSelectionHandler(val host: NavigationFragment) : Function2<Int, Menu, Unit>,
    OnChildSelectedListener {
    override fun invoke(position: Int, item: Menu) {
        host.onItemSelected(position)
    }

    /** The leanback list moved its selection: the same position reaches the host. */
    override fun onChildSelected(parent: ViewGroup?, view: View?, position: Int, id: Long) {
        host.onItemSelected(position)
    }
}
