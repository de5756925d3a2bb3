/*
 * Handles either the S-mode menu choice or per-item sync progress, picked by kind. The menu branch
 * stores the flag, closes the dialog, rebuilds settings and restarts the app. The other branch
 * stores the running count in an IntRef and regularly refreshes a SyncWorker's foreground info.
 */
package app.callbacks2

import app.coroutines.restartApp
import app.dialog.ContextMenuDialog
import app.state2.cacheWrite
import app.state2.logTagged
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.dataprovider.models.Menu
import kotlin.jvm.internal.Ref

class SModeCallback(
    val target: Any?,
    val kind: Int,
    val extra: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as Menu
                val settingsViewModel = (target as SettingsFragment).settingsViewModel
                // Menu id 1 turns S-mode off; every other id turns it on.
                if (p1.id == 1) {
                    settingsViewModel.preferences().store.entry("is_s_mode").cacheWrite(false)
                } else {
                    settingsViewModel.preferences().store.entry("is_s_mode").cacheWrite(true)
                }
                (extra as ContextMenuDialog).dismiss()
                target.buildSettingsItems()
                restartApp(target.requireContext())
            }

            else -> {

                val count = (p1 as Int)
                target as Ref.IntRef

                // The count is stored on every call, so the IntRef holds the latest value between
                // reports. A count of 0 or 2000 logs and updates the foreground info, while 2001
                // is only stored.
                target.element = count

                // Report progress every 1000 items
                if (count % 1000 == 0) {
                    (extra as SyncWorker).logTagged("Synced $count Items")
                    extra.setForegroundAsync(extra.createForegroundInfo(target.element))
                }
            }
        }
        return Unit
    }
}
