/*
 * Shows a paged grid of series for one category and reloads it when the category or sort order
 * changes. Category emissions from the main view model, sort-order changes, the "category"
 * argument and onCategoryChanged all end in loadSeries. loadSeries cancels the previous load,
 * saves a changed sort order, builds a Pager of SeriesDataSource pages cached in a scope tied to
 * the view model, and hands that flow to stateInLifecycle with a SeriesUpdater. A search result
 * replaces the grid with that single series, and the adapter's select, focus and long-press events
 * go to openDetails, showInfo and showOptions.
 */
package com.welbera.androidiptv.main.series

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.recyclerview.widget.GridLayoutManager
import app.coroutines.isTablet
import app.coroutines.stateInLifecycle
import app.dialog.SearchItemDialog
import app.dispatch.DispatchFragment
import app.dispatch.SeriesDataSource
import app.ui.dispatch.SeriesSortState
import app.ui.dispatch.SeriesUpdater
import app.mainscreen.MainViewModel
import app.prefs.set
import app.series.SeriesAdapter
import app.update.BaseViewModel
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.ui.callbacks.EventCallback
import app.ui.callbacks.ResultCallback
import app.ui.dispatch.StateDispatchFunction

class SeriesFragment : DispatchFragment<SeriesSortState>() {

    /**
     * Created lazily once per fragment instance, so the same adapter is reattached when the view
     * is rebuilt.
     */
    val adapter by lazy { SeriesAdapter() }

    private var resultsLoaded = false

    override val viewModel: SeriesSortState by viewModels()

    /**
     * Holds the job returned by stateInLifecycle; each loadSeries cancels it first, so only the
     * latest category load stays active.
     */
    private var loadJob: Job? = Job()

    /**
     * Replaced on each load, and the previous scope is cancelled so its cached pages are dropped.
     */
    private var cacheScope: CoroutineScope? = null

    /**
     * Collector started for the most recent sort order; cancelled when a new order arrives.
     */
    private var sortJob: Job? = null

    /** True while a series' episodes are shown in place of the category's series. */
    var showingEpisodes = false

    /**
     * Stored as fields so each onViewCreated hands the adapter the same lambda instances.
     */
    private val onItemSelected = { item: Any -> openDetails(item) }

    private val onItemFocused = { item: Any -> showInfo(item) }

    private val onLoadMore = { item: Any -> showOptions(item) }

    /**
     * A null order falls back to SortOrder2.DEFAULT; for example, with DEFAULT already current, no
     * preference is written.
     */
    fun loadSeries(categoryId: Int, sortOrder: SortOrder2?) {
        loadJob?.cancel()
        viewModel.selectedCategory.value = categoryId

        val order = sortOrder ?: SortOrder2.DEFAULT
        // Persist the chosen order only when it differs from the current one
        if (order != viewModel.sortOrder) {
            viewModel.prefs["key_series_sort_order2"] = order.name
        }

        val config = PagingConfig(pageSize = 20)
        // Pager calls this for each new PagingSource, such as on refresh, and every source gets
        // the same category and order.
        val sourceFactory = { SeriesDataSource(viewModel, categoryId, order) }
        // A null initial key lets the data source pick its own first page.
        val flow = Pager(config, null, sourceFactory).flow

        // cachedIn keeps the loaded pages in a child of the view model's scope, so collecting again
        // does not reload them.
        cacheScope?.cancel()
        val vmContext = viewModel.viewModelScope.coroutineContext
        // The SupervisorJob is a child of the view model's job, so clearing the view model also
        // cancels the cache.
        val scope = CoroutineScope(vmContext + SupervisorJob(vmContext[Job]))
        cacheScope = scope
        loadJob = flow
            .cachedIn(scope)
            .stateInLifecycle(lifecycleScope, viewLifecycleOwner, SeriesUpdater(this))
    }

    override val filterModel: BaseViewModel?
        get() = this.viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.selectionListener = onItemSelected
        adapter.focusListener = onItemFocused
        adapter.longClickListener = onLoadMore
        mainViewModel.setHeadersHidden(true)

        // Collection runs only while the view is at least STARTED and restarts after each stop;
        // non-Int categories are ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.categoryFlow.collect { catId ->
                    if (catId is Int) {
                        loadSeries(catId, viewModel.sortOrderLiveData.value)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only an Int value of 0 opens the search dialog; other ids are ignored.
                mainViewModel.searchFlow.collect { itemId ->
                    if (itemId is Int && itemId == 0) {
                        // Launch search dialog
                        resultsLoaded = true
                        SearchItemDialog("Search Seasons", "series", ::onSearchResultSelected)
                            .show(childFragmentManager, "SearchItemDialog")
                    }

                }
            }
        }

        (gridHost.rowsView as? VerticalRecyclerView)
            ?.setOnKeyEvent(::onKeyEvent)

        // Each sort order restarts the category collection with that order
        viewModel.sortOrderLiveData.observe(viewLifecycleOwner) { order ->
            sortJob?.cancel()
            sortJob = viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // A category that is not an Int is loaded as -1.
                    mainViewModel.categoryFlow.collect { catId ->
                        loadSeries((catId as? Int) ?: -1, order)
                    }
                }
            }
        }

        recyclerView.run {
            // The same column count, 7 on large screens and 5 otherwise, is given to the layout
            // manager and the leanback view.
            val columns = if (mainViewModel.device.isLargeScreen()) 7 else 5
            // The label makes this set the fragment's layoutManager property, not the recycler
            // view's.
            this@SeriesFragment.layoutManager = GridLayoutManager(requireContext(), columns)
            // Inside run, this assigns the fragment's adapter to the recycler view.
            adapter = this@SeriesFragment.adapter
            invalidate()
            (this as? VerticalRecyclerView)?.setNumColumns(columns)
        }



        // A restored view model keeps its data and re-enables the controls. Otherwise the controls
        // stay disabled and the "category" argument is loaded; Bundle.getInt yields 0 when that
        // key is missing, and nothing loads if there are no arguments.
        if (viewModel.isRestored) {
            viewModel.select(3, -1)
            mainViewModel.setFilterBarVisibility(if (isTablet()) MainViewModel.ControlVisibilityState.ICONS_ONLY else MainViewModel.ControlVisibilityState.VISIBLE)
            controls().setEnabled(true)
        } else {
            controls().setEnabled(false)
            arguments?.apply {
                loadSeries(getInt("category"), viewModel.sortOrderLiveData.value)
            }
        }

    }

    override fun showSearchDialog() {
        SearchItemDialog("Search Seasons", "series", ::onSearchResultSelected)
            .show(childFragmentManager, "SearchItemDialog")
    }

    /**
     * Reloads with the sort order currently held in the view model.
     */
    override fun onCategoryChanged(categoryId: Int) {
        loadSeries(categoryId, viewModel.sortOrderLiveData.value)
    }

    /**
     * Results that are not a SeriesResult are ignored.
     */
    fun onSearchResultSelected(result: Any) {
        if (result is SeriesResult) {
            resultsLoaded = true
            recyclerView.adapter = adapter
            // The paged content is swapped for a one-item list holding only the chosen series.
            adapter.submitData(
                lifecycle,
                PagingData.from(listOf(result))
            )
            adapter.refresh()
            // Moves focus to the grid so the result can be navigated at once.
            recyclerView.requestFocus()
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }

    /** A series picked: its details open. */
    fun openDetails(item: Any) = StateDispatchFunction(0, this).invoke(item)

    /** A series focused. */
    fun showInfo(item: Any) = EventCallback(1, this).invoke(item)

    /** A series long-pressed: its menu. */
    fun showOptions(item: Any) = ResultCallback(1, this).invoke(item)
}
