package details

import com.welbera.androidiptv.views.DetailsView

/** The details panel under the property name the screens' callbacks read it by. */
val DetailsFragment.detailsView: DetailsView
    get() = getDetailsView()
