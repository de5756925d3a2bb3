package app.ui.callbacks

import android.util.Log
import app.coroutines.AppSettings
import app.main2.MainFragmentSMode
import app.update.BaseViewModel
import app.update.ContentFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.dataprovider.models.Category
import com.welbera.recording.RecordingService

/*
 * The members DispatchLambda's branches call on their screens, by the names the hub gives them.
 */

/** Kind 1: back from a series' episodes to the series of [selected] (the first category if none). */
fun SeriesFragment.showCategory(categories: List<Category>, selected: Int?) {
    val categoryId = selected ?: categories.firstOrNull()?.categoryId ?: -1
    viewModel.selectedCategory.value = categoryId
    recyclerView.adapter = adapter
    loadSeries(categoryId, viewModel.sortOrderLiveData.value)
}

/** Kind 3: the menus are loaded again. */
fun MainFragmentSMode.reload() {
    mainViewModel.loadMenus()
}

/** Kind 6 on TV: the focus goes to the menu. */
fun MainFragmentSMode.focusMenu() {
    binding.menuContainer.requestFocus()
}

/** Kind 6 on phones and tablets: the sidebar with the menu is shown, or hidden. */
fun MainFragmentSMode.showMenu(show: Boolean) {
    if (show) showSidebar() else hideSidebar()
}

/** Kind 5: a recording that failed; the error is logged and the service keeps running. */
fun RecordingService.Companion.handleError(service: RecordingService, error: Throwable?): Any? {
    Log.e("RecordingService", "Recording failed in $service", error)
    return Unit
}

/** Whether the menu opens by itself when a content screen is shown (off unless set). */
fun AppSettings.autoOpenMenu(): Boolean = store.get("auto_open_menu").get<Boolean>() ?: false

/** A content screen's view model plays nothing itself; the player belongs to the main screen. */
fun BaseViewModel.isPlaying(): Boolean = false

/** The player options a content screen reads: whether the menu opens over playback too. */
class PlayerOptions(val showMenu: Boolean)

fun ContentFragment.playerOptions(): PlayerOptions =
    PlayerOptions(mainViewModel.settings.store.get("player_show_menu").get<Boolean>() ?: false)
