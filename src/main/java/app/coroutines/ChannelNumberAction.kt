/*
 * Handles a context-menu pick by setting the player's channel number, passing the same value to
 * the callback and then closing the dialog.
 */
package app.coroutines

import app.dialog.ContextMenuDialog
import app.settings.ContextMenu
import dev.cydalor.onplayer.core.Player

class ChannelNumberAction(
    private val player: Player,
    private val onSelected: (String?) -> Unit,
    private val dialog: ContextMenuDialog,
) : (ContextMenu) -> Unit {
    override fun invoke(item: ContextMenu) {
        // A menuId of -2 stands for no number, so null goes to both player and callback; any other
        // id, such as 5, becomes "5".
        val number = if (item.menuId == -2) null else item.menuId.toString()
        player.setChannelNumber(number)
        onSelected(number)
        dialog.dismiss()
    }
}
