package app.main3

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The left menu's list as the menu screen switches it: shown or hidden, enabled or not. */
class MenuPanel {
    private var list: RecyclerView? = null

    /** Whether the list is there and has its entries. */
    val ready: Boolean
        get() = (list?.adapter?.itemCount ?: 0) > 0

    fun attach(list: RecyclerView) {
        this.list = list
    }

    fun detach() {
        list = null
    }

    fun setEnabled(enabled: Boolean) {
        list?.isEnabled = enabled
    }

    fun setVisible(visible: Boolean) {
        list?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
