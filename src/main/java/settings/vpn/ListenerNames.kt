package settings.vpn

import app.dialog.ContextMenuDialog
import app.settings.ContextMenu
import app.ui.callbacks.ResultCallback
import channellist.ChannelAdapter
import com.welbera.dataprovider.models.ChannelResult

/*
 * The names ActionClickListener's row clicks use on the adapters' listeners.
 */

/** The context menu's row click, as a listener object: the adapter itself. */
val ContextMenuDialog.MenuAdapter.onItemClickListener: ContextMenuDialog.MenuAdapter
    get() = this

/** A row of the context menu was clicked: its click callback gets the row's position. */
fun ContextMenuDialog.MenuAdapter.onItemClick(item: ContextMenu?) {
    val position = currentList.indexOf(item)
    if (position >= 0) onItemClick?.invoke(position)
}

/** The channel at [position], or null while it is not loaded. */
fun ChannelAdapter.getItem(position: Int): ChannelResult? = peek(position)

/** A channel row was clicked: the adapter's listener gets the channel. */
fun ResultCallback.onChannelClick(channel: ChannelResult) {
    invoke(channel)
}
