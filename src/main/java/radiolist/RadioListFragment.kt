package radiolist

import app.grid.GridScreenFragment
import app.update.BaseViewModel
import pages.Page

/** The radio screen's grid, below its Hilt base. */
abstract class RadioListFragment : GridScreenFragment() {

    abstract fun getFragmentViewModel(): BaseViewModel

    /** The view model whose list the grid pages through. */
    abstract fun getPageViewModel(): Page
}
