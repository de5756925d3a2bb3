/*
 * Holds two callbacks selected by caseIndex, each working on two captured objects, target and
 * payload. Index 0 reacts to search-text changes by setting the content frame's visibility and
 * running a search across all kinds. Any other index files a report for a series with the given
 * reason and shows a confirmation toast.
 */
package app.ui.callbacks

import android.widget.Toast
import app.binding.SearchScreenBinding
import app.details.DetailsFragmentBase
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.dataprovider.models.SeriesResult

class SearchCallbackLambda(
    @JvmField val target: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val payload: Any?
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val captured = target
        when (caseIndex) {
            0 -> {
                val str = value as String
                val screenBinding = captured as SearchScreenBinding
                val searchFragment = payload as SearchFragment
                // Visibility depends on whether the text is blank, and whitespace-only text counts
                // as blank. The search still runs on every change; the view model itself drops
                // queries under three characters.
                screenBinding.contentFrame.visibility = if (!str.isBlank()) 8 else 0
                // The empty type string makes the view model search all content kinds.
                searchFragment.viewModel().search(str, "")
                return Unit
            }
            else -> {
                val reason = value as String
                val detailsFragment = captured as DetailsFragmentBase
                val viewModel = detailsFragment.viewModel()
                val seriesResult = payload as SeriesResult
                // The report carries the series' name and id and the fixed kind "Series". The
                // toast is shown right after report returns, whatever it returns.
                viewModel.report(
                    seriesResult.name,
                    seriesResult.seriesId,
                    "Series",
                    reason
                )
                Toast.makeText(detailsFragment.requireContext(), "Reported successfully", 0).show()
                return Unit
            }
        }
    }
}
