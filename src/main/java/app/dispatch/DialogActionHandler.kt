/*
 * Adapts three unrelated UI actions to one two-argument function: the integer kind given at
 * construction picks the branch, which then casts host and both arguments to the types it needs.
 * Kind 0 opens a context menu for an episode, kind 1 ends the whole app process, and every other
 * kind closes a player dialog and resumes playback state. A kind paired with the wrong host or
 * argument types fails with a ClassCastException at the first cast.
 */
package app.dispatch

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.details.EpisodeMenuListener
import app.dialog.ContextMenuDialog
import app.main2.MainFragmentSMode
import app.player2.PlayerFragment
import app.settings.ContextMenu
import vpn.VpnRuntime
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.dataprovider.models.Episode
import kotlin.system.exitProcess

class DialogActionHandler(
    val kind: Int,
    val host: Fragment
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 0 and the default branch return Unit; kind 1 never returns because the process exits.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (kind) {
        0 -> {
            val position = arg1 as Int
            val episode = arg2 as Episode
            val fragment = host as EpisodesFragment
            fragment.pendingRestore = true
            val cached = fragment.getViewModel().getEpisodes().getValue()
            val episodes = fragment.episodes
            ContextMenuDialog().apply {
                val target = episodes[position]
                title = target.title
                onItemSelected = EpisodeMenuListener(fragment, episodes, position, this)
                val actions = buildList {
                    // Only the exact status "watching" gets both resume and restart entries; any
                    // other status gets a single Play entry that reuses id 2, the same id as Start
                    // Over.
                    if (target.status == "watching") {
                        add(ContextMenu(1, "Continue Watching"))
                        add(ContextMenu(2, "Start Over"))
                    } else {
                        add(ContextMenu(2, "Play"))
                    }
                    // Player ids are offset by 100 so they don't clash with the fixed actions
                    val players = buildList {
                        fragment.getViewModel().players.forEachIndexed { _, item ->
                            add(ContextMenu(item.id + 100, item.name))
                        }
                    }
                    // Players become sub-entries under id 3, so a player with id 5 appears as
                    // entry 105; with no players the entry is still added with an empty list.
                    add(ContextMenu(3, "Open With", players))
                }
                submitItems(actions)
                show(fragment.childFragmentManager, null)
            }
            Unit
        }
        1 -> {
            val fragment = host as MainFragmentSMode
            (fragment.requireActivity() as? MainActivity)?.apply {
                releaseResources()
                VpnRuntime.vpnService?.h()
                VpnRuntime.process?.destroy()
            }
            fragment.requireActivity().finishAffinity()
            // Finishes every activity in the task first, then ends the process, so nothing after
            // this runs.
            exitProcess(0)
        }
        else -> {
            val player = host as PlayerFragment
            val dialog = arg1 as DialogInterface?
            try {
                player.fastSeekTimer?.cancel()
                player.alertTask?.cancel()
            } catch (error: Exception) {
                error.printStackTrace()
            }
            player.refreshUi()
            dialog?.dismiss()
            player.isPaused = false
            Unit
        }
    }
}
