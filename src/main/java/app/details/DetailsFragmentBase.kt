package app.details

/**
 * The screens' details base, [details.DetailsFragment], under the name its subclasses, the Hilt
 * bases and the dispatch hubs use.
 */
abstract class DetailsFragmentBase : details.DetailsFragment() {

    /** The details view model as the search and report callbacks reach it. */
    open fun viewModel(): DetailsViewModel = detailsViewModel

    /** The fragment that owns the view models the details screens share: the main screen two levels up. */
    fun getResult(): androidx.fragment.app.Fragment = requireParentFragment().requireParentFragment()
}
