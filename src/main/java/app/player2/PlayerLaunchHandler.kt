package app.player2

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import app.settings.ContextMenu
import com.welbera.dataprovider.models.PlayerItem

/** Context-menu handler: finds the visible player item whose id + 100 matches the menu entry and,
 *  if there is one, launches [uri] in the external player. Launch failures are ignored. */
class PlayerLaunchHandler(
    val host: PlayerFragment,
    val uri: Uri,
    val item: PlayerItem,
    val startPosition: Long,
    val title: String,
) : (ContextMenu) -> Unit {
    override fun invoke(menu: ContextMenu) {
        val matched = host.playbackController.getVisibleItems().firstOrNull {
            // Menu entries use item id plus 100; for example, item id 3 matches menu id 103.
            menu.id == it.id + 100
        }
        if (matched != null) {
            val launcher = host.playerLauncher
            val packageName = matched.packageName
            val cls = matched.clsName ?: ""
            // Launch errors, such as no activity handling the intent, are swallowed and nothing
            // happens.
            runCatching {
                launcher.launch(Intent(Intent.ACTION_VIEW).apply {
                    setDataAndTypeAndNormalize(uri, "video/*")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Without a class name only the package is fixed, and the system picks the
                    // matching activity in it.
                    if (!cls.isBlank()) setComponent(ComponentName(packageName, cls)) else setPackage(packageName)
                    // Sent only for a positive position; values above Int.MAX_VALUE wrap when
                    // converted to Int.
                    if (startPosition > 0L) putExtra("position", startPosition.toInt())
                    if (!title.isBlank()) putExtra("title", title)
                    putExtra("from_start", true)
                    putExtra("return_result", true)
                })
            }
        }
    }
}
