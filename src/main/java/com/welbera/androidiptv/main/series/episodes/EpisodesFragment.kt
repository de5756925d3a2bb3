/*
 * Shows a series' episodes as a single season row in a RecyclerView, fed by a fragment-scoped
 * EpisodeViewModel and an activity-scoped MainViewModel used as the top bar. A season selection,
 * from the top bar's menu channel, onCategorySelected or a resubmitted saved state, goes through
 * saveArgs into episodesState. onViewCreated turns that state into a season row that replaces the
 * adapter's items, and a separate episode flow fills that row's holder. A loading bar shown while
 * categories load is hidden once the first season row arrives. Clicks and scrolls reach three
 * handler objects that hold this fragment.
 */
package com.welbera.androidiptv.main.series.episodes

import app.coroutines.AppSettings
import adapters.EpisodeRowAdapter
import adapters.EpisodeRowHolder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import com.welbera.dataprovider.models.Episode
import episodelist.BaseEpisodesFragment
import app.dispatch.DialogActionHandler
import app.dispatch.EpisodeViewModel
import app.dispatch.FragmentActionHandler
import app.dispatch.SelectionHandler
import app.dispatch.SeriesAndSeason
import app.coroutines.isTablet
import app.coroutines.stateInLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.state2.logTagged
import app.mainscreen.MainViewModel
import app.mainscreen.MainViewModel.ControlVisibilityState as ControlVisibility
import app.update.BaseViewModel
import app.update.isSideMenuLayout

class EpisodesFragment : BaseEpisodesFragment() {

    /** Set by the fragment injector. */
    lateinit var preferences: AppSettings

    /** The settings, by the name the view-model supplier reads them. */
    val setting: AppSettings
        get() = preferences
    /**
     * While false, onViewCreated resubmits the current selection; onResume sets it back to false
     * one second after resuming.
     */
    var pendingRestore = false
    /**
     * Held by the fragment rather than the view, so it is reused when the view is recreated and
     * assigned to the new RecyclerView.
     */
    private val adapter: EpisodeRowAdapter by lazy {
        EpisodeRowAdapter()
    }

    override val episodeViewModel: EpisodeViewModel by viewModels()
    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * its menu channel and visibility state.
     */
    override val topBar: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }
    /**
     * The latest list from getEpisodes, kept for callers outside the collector.
     */
    var episodes: List<Episode> = ArrayList()
    private val seasonClickHandler = SelectionHandler(0, this)
    private val episodeClickHandler = FragmentActionHandler(this, 0)
    private val scrollHandler = DialogActionHandler(0, this)

    override val baseViewModel: BaseViewModel
        get() = episodeViewModel

    /**
     * The delayed reset runs on its own IO scope, not the fragment's lifecycle scope.
     */
    override fun onResume() {
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000)
            pendingRestore = false
        }.start()
        super.onResume()
    }

    /**
     * The picked category becomes the season id: for series 12 and category 3, SeriesAndSeason(12,
     * 3) is saved and episodesState picks it up.
     */
    override fun onCategorySelected(selectedCategory: Int) {
        episodeViewModel.savedState["category"] = selectedCategory
        val item = SeriesAndSeason(episodeViewModel.seriesId, selectedCategory)
        episodeViewModel.saveArgs(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logTagged("Topper EpisodesFragment onViewCreated")
        // Top bar events (the seasons column's picks) are followed when the view model is not
        // retained or the screen shows no seasons menu of its own (no side menu); each
        // SeriesAndSeason event empties the list before loading the new selection.
        if (!episodeViewModel.isRetained || !mainViewModel.settings.isSideMenuLayout()) {
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    topBar
                        .menuChannel
                        .collect { cso ->
                            if (cso is SeriesAndSeason) {
                                // The season shown picked again keeps its rows: its selection, unchanged, loads nothing anew.
                                if (cso == episodeViewModel.episodesState.value) return@collect
                                adapter.setItems(ArrayList())
                                episodeViewModel.saveArgs(cso)
                            }
                        }
                }
            }
        }
        episodeViewModel.initialSeriesId = requireArguments().getInt("series", -1)

        episodeViewModel.initialSeriesId = episodeViewModel.seriesId
        // Stored under "series" in the saved state, next to "category" from onCategorySelected.
        episodeViewModel.savedState["series"] = episodeViewModel.seriesId
        // transformLatest cancels a season row still loading when a newer selection arrives, so
        // only the latest pick reaches the adapter; the null start value of stateIn is dropped by
        // the second filterNotNull.
        episodeViewModel
            .episodesState
            .filterNotNull()
            .transformLatest { selection ->
                emit(episodeViewModel.loadSeasonRow(selection))
            }
            .stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.Lazily, null)
            .filterNotNull()
            .stateInLifecycle(lifecycleScope, viewLifecycleOwner) { seasonRow ->
                withContext(Dispatchers.Main) {
                    logTagged("Topper EpisodesFragment seasonRow=${listOf(seasonRow).size}")
                    // The first row to arrive closes the loading state opened by the
                    // loadCategories branch below, and the top bar goes GONE with it.
                    if (loadingBar.isVisible) {
                        topBar.setState(ControlVisibility.GONE)
                        loadingBar.setVisible(false)
                    }
                    // Each row replaces the whole list, so the adapter holds one season at a time.
                    adapter.setItems(listOf(seasonRow))
                }
            }

        // The list can only reach a row whose holder exists for the current season id; with no
        // such holder, only the adapter is notified.
        episodeViewModel.getEpisodes().stateInLifecycle(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                logTagged("Topper EpisodesFragment data=${it.size}")
                episodes = it
                val season = episodeViewModel.episodesState.value
                if (season != null) {
                    val viewHolder = adapter.getViewHolder(season.seasonId) as? EpisodeRowHolder
                    if (viewHolder != null) {
                        viewHolder.episodes = it
                        viewHolder.notifyDataSetChanged()
                        // In the S-mode dashboard the seasons column it opened from is gone: the first episode takes the focus.
                        if (parentFragment is NavHostFragment) viewHolder.binding.episodeList.doOnNextLayout { (it as ViewGroup).getChildAt(0)?.requestFocus() }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // The episode selected in the rows (seasonClickHandler) is what the details panel shows.
        mainViewModel.selection.stateInLifecycle(lifecycleScope, viewLifecycleOwner) { selected ->
            episodeViewModel.selectedItem.value = selected?.item
        }

        // Listeners are set before the adapter is attached, so bound rows already have them.
        adapter.seasonClickListener = seasonClickHandler
        adapter.episodeClickListener = episodeClickHandler
        adapter.scrollListener = scrollHandler

        recyclerView.adapter = adapter
        // Resubmitting the held selection through saveArgs runs it through the same path as a new
        // pick.
        if (!pendingRestore) {
            val v = episodeViewModel.episodesState.value
            if (v != null) {
                episodeViewModel.saveArgs(v)
            }
        }

        // Only for a retained view model with a series id other than the -1 default; the top bar
        // shows icons only on tablets and in full elsewhere while the loading bar is up.
        if (episodeViewModel.isRetained && episodeViewModel.seriesId != -1) {
            logTagged("Topper EpisodesFragment loadCategories")
            episodeViewModel.loadCategories(5, episodeViewModel.seriesId)
            if (!loadingBar.isVisible) {
                topBar.setState(
                    if (isTablet()) {
                        ControlVisibility.ICONS_ONLY
                    } else {
                        ControlVisibility.VISIBLE
                    }
                )
                loadingBar.setVisible(true)
            }
        }
        // Launched on the fragment's scope, so it runs after the rest of onViewCreated returns.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** The episode list's view model, by the name the dispatch hubs call it. */
    fun getViewModel(): EpisodeViewModel = episodeViewModel

    /**
     * Plays [episodes] from [position] as the details screens play a series' episode: resumed where
     * it was left unless [mode] is [app.state2.SelectMode.START_OVER].
     */
    fun selectEpisode(episodes: List<Episode>, position: Int, fromUser: Boolean, mode: app.state2.SelectMode) {
        // Positions outside the list are ignored: with 3 episodes, position 3 plays nothing.
        if (position !in episodes.indices) return
        // The third argument is true for every mode except START_OVER, which asks playEpisode to
        // resume.
        playEpisode(episodes, position, mode != app.state2.SelectMode.START_OVER)
    }

    companion object {
        /**
         * 0, used by the companion as its initial index.
         */
        const val INITIAL_INDEX = 0
        /** The same marker under the name ModuleProvider reads. */
        const val DEFAULT_ARG = INITIAL_INDEX
    }
}
