package app.details

/**
 * The screens' details base, [details.DetailsFragment], under the name its subclasses, the Hilt
 * bases and the dispatch hubs use.
 */
abstract class DetailsFragmentBase : details.DetailsFragment() {

    /** The details view model as the search and report callbacks reach it. */
    open fun viewModel(): DetailsViewModel = detailsViewModel

    /** The view a series menu opened from this screen is anchored to: the screen's own view. */
    val anchorView: android.view.View?
        get() = view

    /** Opens a movie's options menu (play, resume, favourite, trailer). */
    fun showMovie(movie: com.welbera.dataprovider.models.MovieResult, sort: Boolean, search: Boolean, onDismiss: (() -> Unit)?) =
        showMovieMenu(movie, sort, search, onDismiss)

    /** Opens a series' options menu; [anchor] is the view it was asked from. */
    fun showSeries(series: com.welbera.dataprovider.models.SeriesResult, sort: Boolean, search: Boolean, anchor: android.view.View?, onDismiss: (() -> Unit)?) =
        showSeriesMenu(series, sort, search, series.seriesId, onDismiss)

    /** The fragment that owns the view models the details screens share: the main screen two levels up. */
    fun getResult(): androidx.fragment.app.Fragment = requireParentFragment().requireParentFragment()
}
