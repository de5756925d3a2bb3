package app.ui.catchup

import app.grid.GridScreenFragment

/** The catch-up channels screen's grid, below its Hilt base. */
abstract class ChannelsGridFragment : GridScreenFragment() {

    abstract val viewModel: ChannelsViewModel

    /** Keeps where the focus was when a channel is opened (ResultCallback). */
    val detailsViewModel: ChannelsViewModel get() = viewModel
}
