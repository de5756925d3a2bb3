package com.welbera.androidiptv.main.preview.controller

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.coroutines.AppSettings
import app.coroutines.showCatchupDialog
import app.dataprovider.dao.ProgramDao
import app.settings.ContextMenu
import app.dialog.ContextMenuDialog
import app.state2.formatDate
import app.state2.cacheWrite
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.launch

/* The controls' names for what the settings, the catch-up menu and the programme store hold
   under other names. */

/** Flips the "start full screen" setting. */
fun AppSettings.onFullscreenToggle() {
    store.entry("go_to_full_screen").cacheWrite(!goToFullScreen)
}

/** A catch-up menu entry's day: how many days back it is (0 today). */
val ContextMenu.day: Int get() = menuId

/** The channel's programmes between [start] and [stop] (ms). */
suspend fun ProgramDao.fetchPrograms(channelId: Int, start: Long, stop: Long): List<Program> =
    getProgramsInRange(channelId, start, stop)

/**
 * The catch-up days of [channel]: a picked day's programmes are loaded by [loadDay] (in the
 * fragment's scope) and listed, the one picked there goes to [onProgram]; [onDismiss] runs as the
 * days close.
 */
fun Fragment.showCatchupDialog(
    channel: Channel,
    loadDay: suspend (ContextMenu) -> List<Program>,
    onDismiss: (ContextMenu) -> Unit,
    onProgram: (Program) -> Unit = {}
) = showCatchupDialog(channel, { menu, _ -> lifecycleScope.launch { showPrograms(menu.menuTitle, loadDay(menu), onProgram) } }, onDismiss)

/** A day's programmes (start time and title); picking one hands it to [onProgram]. */
fun Fragment.showPrograms(day: String, programs: List<Program>, onProgram: (Program) -> Unit) {
    val dialog = ContextMenuDialog().apply { title = day }
    dialog.submitItems(programs.mapIndexed { index, program ->
        ContextMenu(index, program.startTimestamp.formatDate("HH:mm") + " " + program.title, clickAction = { onProgram(program) })
    })
    dialog.show(childFragmentManager, null)
}
