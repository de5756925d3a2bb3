/*
 * Handles a context-menu pick by resetting the player's channel number, passing the same value to
 * the callback and then closing the dialog.
 */
package app.coroutines

import app.dialog.ContextMenuDialog
import app.settings.ContextMenu
import dev.cydalor.onplayer.core.Player

class ChannelNumberResetAction(
    private val player: Player,
    private val onSelected: (String?) -> Unit,
    private val dialog: ContextMenuDialog,
) : (ContextMenu) -> Unit {
    override fun invoke(item: ContextMenu) {
        // A menuId of -1 stands for no number, so null is passed on; any other id, such as 7,
        // becomes "7".
        val number = if (item.menuId == -1) null else item.menuId.toString()
        player.resetChannelNumber(number)
        onSelected(number)
        dialog.dismiss()
    }
}
