/*
 * Routes four callbacks through one two-argument function, choosing the branch by kind and casting
 * host and arguments to what that branch needs. Kind 0 re-selects an episode by position, kind 1
 * dismisses a context menu dialog and clears its items, kind 2 selects a sports menu entry by
 * index, and any other kind reports a finished recording execution to the recording service.
 */
package app.dispatch

import android.content.ComponentCallbacks
import android.content.DialogInterface
import app.dialog.ContextMenuDialog
import app.state2.SelectMode
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.androidiptv.main.sports.SportsEventFragment
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu
import com.welbera.recording.RecordingService

class FragmentActionHandler(
    val host: ComponentCallbacks,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (kind) {
        0 -> {
            val position = arg1 as Int
            val episode = arg2 as Episode
            val fragment = host as EpisodesFragment
            fragment.apply {
                // With no episodes loaded nothing happens, not even setting pendingRestore.
                if (episodes.isNotEmpty()) {
                    val current = getViewModel().getEpisodes().getValue()
                    pendingRestore = true
                    selectEpisode(episodes, position, true, SelectMode.DEFAULT)
                }
            }
            Unit
        }
        1 -> {
            (arg1 as DialogInterface?)?.dismiss()
            (host as ContextMenuDialog).clearMenu()
            Unit
        }
        2 -> {
            val index = arg1 as Int
            val category = arg2 as Menu
            val settings = host as SportsEventFragment
            // getOrNull turns an out-of-range index into null, so a stale index selects nothing
            // and leaves the sidebar alone.
            val menu = (settings.getSportsViewModel().getState().getValue() as List<Menu>).getOrNull(index)
            if (menu != null) {
                val parentFragment = settings.parentFragment
                // Only the mobile main screen two levels up has a sidebar to toggle
                if (parentFragment?.parentFragment is MainFragmentMobileSMode) {
                    val targetFragment = parentFragment?.parentFragment as? MainFragmentMobileSMode
                    targetFragment?.toggleSidebar(true)
                }
                settings.getSportsViewModel().select(menu)
            }
            Unit
        }
        else -> {
            val recordingId = arg1 as Long
            val attempt = arg2 as Boolean
            // Only this branch returns the call's own result instead of Unit, and it passes arg2
            // through as the Boolean attempt flag.
            RecordingService.handleExecutionFinished(host as RecordingService, recordingId, attempt)
        }
    }
}
