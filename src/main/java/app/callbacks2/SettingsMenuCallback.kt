/*
 * Routes one-argument callbacks for sync progress, a mutex release, a theme choice, the home
 * backdrop, font size and batched program inserts. Kind chooses the branch and how target and
 * extra are cast. onThemeSelected forwards a manifest into invoke, so it does theme work only on
 * an instance built with kind 2. The default branch returns insertBatch's result, and every other
 * path returns Unit.
 */
package app.callbacks2

import app.binding.HomeBinding
import app.update.ContentFragment
import app.themes.BaseThemeFragment
import app.coroutines.Backdrop
import app.coroutines.restartApp
import app.dataprovider.dao.ProgramDaoImpl
import app.dialog.ContextMenuDialog
import app.mainscreen.MainViewModel
import app.main2.MainFragment
import app.repository.ProgramBatchSync
import app.settings.FontSize
import app.state2.cacheWrite
import app.state2.logTagged
import theme.preview.ThemePreviewDialog
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.ThemeManifest
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

class SettingsMenuCallback(
    val target: Any?,
    val kind: Int,
    val extra: Any?
) : Function1<Any?, Any?> {
    /** A theme chosen in its preview (kind 2). */
    fun onThemeSelected(manifest: ThemeManifest) {
        invoke(manifest)
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            4 -> {

                val count = (p1 as Int)
                target as Ref.IntRef

                // Same counter as in SModeCallback: the count is stored on every call, and
                // multiples of 1000, 0 included, log and refresh the foreground info.
                target.element = count

                // Report progress every 1000 items
                if (count % 1000 == 0) {
                    (extra as SyncWorker).logTagged("Synced $count Items")
                    extra.setForegroundAsync(extra.createForegroundInfo(target.element))
                }
            }

            3 -> {
                // Unlocks whether or not a throwable arrived. kotlinx Mutex.unlock throws
                // IllegalStateException if the mutex is not locked.
                p1 as Throwable?
                (target as Mutex).unlock(null)
            }
            2 -> {
                // Preferences come from a HomeFragment target; otherwise target must be a
                // BaseThemeFragment.
                p1 as ThemeManifest
                ((target as? HomeFragment)?.preferences ?: (target as BaseThemeFragment).preferences).store.entry("selected_theme").cacheWrite(p1)
                (extra as ThemePreviewDialog).dismiss()
                // Restart the app so the new theme takes effect
                restartApp(extra.requireContext())
            }

            1 -> {
                // A non-null backdrop is skipped in fullscreen, but null still goes through
                // updateBackdrop and setBackdrop.
                p1 as Backdrop?
                if (((target as MainFragment).playerViewModel.controlVisibility.value == MainViewModel.FULLSCREEN ) && p1 != null ) {
                    return Unit
                }
                target.updateBackdrop()
                (extra as HomeBinding).backdrop.setBackdrop(p1)
            }

            0 -> {
                p1 as Menu
                // Ids 1, 2 and 3 set Normal, Large and ExtraLarge. Any other id changes nothing
                // and leaves the dialog open.
                if (p1.id == 1) {
                    (target as SettingsFragment).settingsViewModel.setFontSize(FontSize.Normal)
                    (extra as ContextMenuDialog).dismiss()
                    target.buildSettingsItems()
                } else if (p1.id == 2) {
                    (target as SettingsFragment).settingsViewModel.setFontSize(FontSize.Large)
                    (extra as ContextMenuDialog).dismiss()
                    target.buildSettingsItems()
                } else if (p1.id == 3) {
                    (target as SettingsFragment).settingsViewModel.setFontSize(FontSize.ExtraLarge)
                    (extra as ContextMenuDialog).dismiss()
                    target.buildSettingsItems()
                }
            }

            else -> {
                // The only branch that can return something other than Unit. It hands target,
                // extra and the argument, taken as a continuation, to insertBatch and returns what
                // that call gives back.
                @Suppress("UNCHECKED_CAST")
                return ProgramDaoImpl.insertBatch(target as ProgramDaoImpl, extra as ProgramBatchSync, p1 as Continuation<Any?>)
            }
        }
        return Unit
    }
}
