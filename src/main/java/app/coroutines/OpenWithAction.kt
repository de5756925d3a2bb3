package app.coroutines

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.dialog.ContextMenuDialog
import app.settings.ContextMenu
import com.welbera.dataprovider.models.PlayerItem

/**
 * "Open With" entry: opens the media in the entry's external player (from the start when no
 * position is given) and closes the dialog.
 */
class OpenWithAction(
    private val playerLauncher: ActivityResultLauncher<Intent>,
    private val url: String,
    private val playerItem: PlayerItem,
    private val position: Long,
    private val title: String,
    private val dialog: ContextMenuDialog
) : (ContextMenu) -> Unit {
    override fun invoke(menu: ContextMenu) {
        playerLauncher.openInExternalPlayer(
            url,
            playerItem.packageName,
            playerItem.clsName.orEmpty(),
            position,
            title,
            position <= 0L
        )
        dialog.dismissAllowingStateLoss()
    }
}
