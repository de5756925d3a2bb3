package app.catchup.programs

import app.grid.GridScreenFragment
import app.mainscreen.MainViewModel
import app.update.BaseViewModel

/** The catch-up programmes screen's grid, below its Hilt base. */
abstract class ProgramsGridFragment : GridScreenFragment() {

    abstract val programsViewModel: BaseViewModel

    abstract val channelsViewModel: FilterableViewModel
}

/** The view model whose list the screen filters. */
typealias FilterableViewModel = BaseViewModel

/** What the dashboard's columns pick, the days of the date column among them. */
val MainViewModel.sharedEvents get() = menuChannel
