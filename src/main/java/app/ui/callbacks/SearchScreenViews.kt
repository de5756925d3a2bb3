package app.ui.callbacks

import android.view.View
import app.binding.SearchScreenBinding

/** The search screen's content (the details of the focused hit), hidden while a query is typed. */
val SearchScreenBinding.contentFrame: View get() = detailsViewContainer
