package app.dispatch

import android.view.KeyEvent
import android.view.View
import app.grid.GridScreenFragment
import app.update.BaseViewModel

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
}
