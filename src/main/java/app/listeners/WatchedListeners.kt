package app.listeners

import android.view.View
import app.home.HomeAdapter

/** A poster item (movie, series, history) of a home row taking the focus. */
class WatchedFocusListener(
    private val item: Any?,
    private val adapter: HomeAdapter,
    private val holder: HomeAdapter.WatchedHolder,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus && item != null) adapter.focusListener?.invoke(item)
    }
}

/** A poster item clicked: handed to the adapter's click handler with its position. */
class WatchedClickListener(
    private val item: Any?,
    private val adapter: HomeAdapter,
    private val holder: HomeAdapter.WatchedHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.clickListener?.invoke(holder.bindingAdapterPosition, item)
    }
}

/** A long press on a poster item opens the item at the holder's position, as a click does. */
class WatchedLongClickListener(
    private val adapter: HomeAdapter,
    private val holder: HomeAdapter.WatchedHolder,
    private val kind: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val position = holder.bindingAdapterPosition
        if (position in 0 until adapter.itemCount) {
            adapter.clickListener?.invoke(position, adapter.peek(position))
        }
        return true
    }
}
