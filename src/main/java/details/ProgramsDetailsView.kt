package details

import app.catchup.programs.ProgramsFragment
import com.welbera.androidiptv.views.DetailsView

/** The details panel the catch-up programme grid shows a programme in: its enclosing details screen's. */
internal val ProgramsFragment.detailsView: DetailsView
    get() = generateSequence(parentFragment) { it.parentFragment }
        .filterIsInstance<DetailsFragment>()
        .firstOrNull()
        // The dashboard's catch-up pane has none: the lines go to a panel that is not shown.
        ?.detailsView ?: DetailsView(requireContext(), null)
