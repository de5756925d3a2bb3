package app.dispatch

import android.view.KeyEvent
import android.view.View
import app.grid.GridScreenFragment
import app.update.BaseViewModel
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.settings.ContextMenu as MenuItem
import app.ui.dispatch.DispatchFunction1
import com.welbera.dataprovider.models.SortOrder2
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.SeriesResult
import dialogs.OptionsDialog
import dialogs.onItemClickListener
import dialogs.titleText
import menu.SortItem
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import navigation.NavigationEvent
import seriesinfo.SeriesInfoFragment

/**
 * A dashboard grid that can be filtered and searched (the series grid), below its Hilt base
 * (DispatchFragment): the view model it pages from, the category it shows and the search dialog.
 */
abstract class DispatchGridFragment<T : BaseViewModel> : GridScreenFragment() {

    abstract val viewModel: T

    /** The view model whose list the filter bar sorts; null when the screen has no filter. */
    abstract val filterModel: BaseViewModel?

    /** The search icon of the filter bar was picked. */
    open fun showSearchDialog() {}

    /** Another category was picked in the category column. */
    open fun onCategoryChanged(categoryId: Int) {}

    /** The grid's holder, whose rows view takes the keys. */
    val gridHost: GridHost get() = GridHost(recyclerView)

    class GridHost(val rowsView: View)

    /** The grid's controls, enabled once its data is there. */
    fun controls(): View = gridBinding.root

    /** A key on the grid; true when the screen used it (none by default). */
    open fun onKeyEvent(event: KeyEvent?): Boolean = false

    /** Folds the main screen's side menu away so the grid shows whole. */
    fun collapseMenu() {
        mainViewModel.menuVisible.value = false
    }

    /** The series actions that open a series' seasons or its episodes, as the details screens name them. */
    val ACTION_SEASONS = 1
    val ACTION_PLAYER = 2

    /**
     * Opens the series' seasons or episodes as the details screens' series action does: through the
     * navigation of the nav host the grid sits in (the S-mode dashboard), or, in the main screen's
     * panes, as its event with the seasons and the episodes panes. On a TV or tablet the dashboard's
     * episodes screen picks no season itself (only a phone's picks the first), so there the series
     * opens on its seasons, whose pick opens that season's episodes.
     */
    fun openSeriesAction(series: Int, action: Int) {
        val args = bundleOf("series" to series)
        if (parentFragment is androidx.navigation.fragment.NavHostFragment) {
            findNavController().navigate(if (action == ACTION_SEASONS || app.coroutines.isTablet(this)) R.id.action_details_to_seasons else R.id.episodes_fragment, args)
        } else {
            mainViewModel.navigationEvent.value = NavigationEvent(SeriesInfoFragment::class.java to args, null to null, EpisodesFragment::class.java to args, true)
        }
    }

    /** A series' menu on the grid, as the details screens' series menu: its seasons and episodes, and the grid's sort orders. */
    fun showSeriesMenu(series: SeriesResult, sort: Boolean, search: Boolean, seriesIndex: Int, onDismiss: (() -> Unit)?) {
        val optionsDialog = OptionsDialog()
        optionsDialog.titleText = series.name
        optionsDialog.onItemClickListener = { option ->
            when (option.id) {
                1 -> openSeriesAction(seriesIndex, ACTION_SEASONS)
                15 -> showSearchDialog()
                // A sort order picked: the grid takes it (DispatchFunction1 kind 0), then the menu's dismiss action runs.
                in 9..12 -> { DispatchFunction1(0, this)(SortOrder2.values()[option.id - 9]); onDismiss?.invoke() }
            }
            optionsDialog.dismiss()
        }
        val menuItems = ArrayList<MenuItem>()
        if (search) menuItems.add(MenuItem(15, "Search"))
        menuItems.add(MenuItem(1, "Seasons & Episodes"))
        if (sort) menuItems.add(MenuItem(8, "Sort Order", subMenu = listOf(
            SortItem(9, "Default", -1), SortItem(10, "A To Z", -1),
            SortItem(11, "Z To A", -1), SortItem(12, "Date Added", -1))))
        optionsDialog.setMenuItems(menuItems)
        optionsDialog.show(childFragmentManager, null)
    }
}
