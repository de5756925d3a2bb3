/*
 * Opens the held item in the external player named by its package and class through the result
 * launcher. It passes the playlist, position and category, then dismisses the dialog.
 */
package app.coroutines

import app.dialog.ContextMenuDialog
import app.settings.ContextMenu
import com.welbera.dataprovider.models.PlayerItem
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class PlayerMenuAction(
    private val context: ActivityResultLauncher<Intent>,
    private val playlistId: String,
    private val item: PlayerItem,
    private val position: Long,
    private val category: String,
    private val dialog: ContextMenuDialog
) : (ContextMenu) -> Unit {
    /**
     * The chosen menu entry is not read, so every pick does the same thing.
     */
    override fun invoke(menu: ContextMenu) {
        context.openInExternalPlayer(
            playlistId,
            item.packageName,
            item.clsName.orEmpty(),
            position,
            category,
            false
        )
        dialog.dismiss()
    }
}
