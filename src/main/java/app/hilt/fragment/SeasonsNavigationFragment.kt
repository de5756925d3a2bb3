package app.hilt.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.dispatch.SeriesAndSeason
import app.repository.loadSeasons
import app.ui.callbacks.CardAdapter
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Season
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationViewModel

class SeasonsNavigationFragment: HiltFragmentBase() {
    override val adapter: CardAdapter by lazy {
        CardAdapter(CardAdapter.SERIES_VIEW_TYPE_PORTRAIT)
    }
    private val seasonId by lazy { requireArguments().getInt("series", -1) }
    private val viewModel: SeasonsNavigationViewModel by viewModels()

    override val navigationState: NavigationViewModel
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "series" argument reads as -1, and then nothing is loaded and the list stays
        // as it was.
        if (seasonId != -1) {
            // The load runs in the view model's scope, so it survives a view rebuild, and failures
            // go to the injected handler.
            viewModel.viewModelScope.launch(viewModel.handler) {
                // The result is set back on the main thread after the IO work, sorted by season
                // number ascending.
                viewModel.liveData.value =
                    withContext(Dispatchers.IO) {
                        viewModel.repository.loadSeasons(seasonId)
                    }.sortedBy { it.number }
            }
        }
    }

    override fun onItemFocused(position: Int) {
        // Focus changes need no action here
    }

    override fun onChildSelected(position: Int) {
        // Taps on a position with no loaded item, or on an item that is not a Season, are ignored.
        val season= viewModel.liveData.value?.getOrNull(position) as? Season ?: return
        // In the S-mode dashboard no episodes pane stands beside the column: the season opens its
        // episodes screen, handed the series and the season its view model starts from.
        if (parentFragment is NavHostFragment) {
            findNavController().navigate(R.id.episodes_fragment, bundleOf("series" to seasonId, "seriesAndSeason" to SeriesAndSeason(seasonId, season.id)))
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The emit runs in the view's lifecycle scope, so it is cancelled if the view is
            // destroyed while the collector is suspended.
            mainViewModel.selections.emit(SeriesAndSeason(seasonId, season.id))
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
