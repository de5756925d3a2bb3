package details

import app.catchup.programs.ProgramsFragment
import com.welbera.androidiptv.views.DetailsView

/** The details panel the catch-up programme grid shows a programme in: its enclosing details screen's. */
internal val ProgramsFragment.detailsView: DetailsView
    get() = generateSequence(parentFragment) { it.parentFragment }
        .filterIsInstance<DetailsFragment>()
        .first()
        .detailsView
