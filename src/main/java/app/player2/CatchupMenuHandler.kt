package app.player2

import app.settings.ContextMenu
import app.dialog.ContextMenuDialog
import app.coroutines.openInExternalPlayer
import com.welbera.androidiptv.player.catchup.CatchupPlayerViewModel
import com.welbera.dataprovider.models.PlayerItem

/** Context-menu click handler: marks the catchup view model as loading, opens [url] in the
 *  chosen external player and dismisses the menu dialog. */
class CatchupMenuHandler(
    val host: PlayerFragment,
    val url: String,
    val item: PlayerItem,
    val startPosition: Long,
    val title: String?,
    val resumeFromStart: Boolean,
    val fragment: ContextMenuDialog,
) : (ContextMenu) -> Unit {
    override fun invoke(menu: ContextMenu) {
        // Throws ClassCastException if the current value is not a CatchupPlayerViewModel.
        val cvm = host.catchupViewModel.value as CatchupPlayerViewModel
        cvm.isLoading = true
        // A missing class name is passed as an empty string; the last argument is true when not
        // resuming from the start.
        host.playerLauncher.openInExternalPlayer(url, item.packageName, item.clsName ?: "",
            startPosition, title ?: "", !resumeFromStart)
        // Dismissed after the launch call, so the menu closes even while the external player
        // starts.
        fragment.dismiss()
    }
}
