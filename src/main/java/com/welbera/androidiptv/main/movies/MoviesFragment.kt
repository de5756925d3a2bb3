package com.welbera.androidiptv.main.movies

import app.coroutines.AppSettings
import adapters.MoviesAdapter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import app.update.BaseViewModel
import app.movies.sort.HiltFragmentBase
import app.movies.sort.MovieSortViewModel
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SortOrder2
import app.mainscreen.MainViewModel.ControlVisibilityState as VisibilityMode
import app.dialog.SearchItemDialog
import app.ui.callbacks.ResultCallback
import app.ui.callbacks.EventCallback2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import android.view.KeyEvent.ACTION_DOWN
import androidx.core.view.iterator
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailsPanelBinding
import app.main2.SharedViewModel
import app.mainscreen.MainViewModel
import java.util.function.Supplier
import app.coroutines.isTablet
import app.coroutines.stateInLifecycle
import app.coroutines.stateInScope
import app.update.isSideMenuLayout

class MoviesFragment : HiltFragmentBase() {

    /** Set by the fragment injector. */
    lateinit var preferences: AppSettings

    private val gridAdapter by lazy { MoviesAdapter() }
    val viewModel by viewModels<MovieSortViewModel>()
    override val contentViewModel: BaseViewModel
        get() = viewModel

    /**
     * Starts as a plain Job so the first cancel() in updateData has a non-null target and does
     * nothing.
     */
    private var dataJob: Job = Job()

    private var sortJob: Job? = null

    var searchActive = false

    fun updateData(category: Int, sort: SortOrder2?) {

        try{
            viewModel.category = category
            viewModel.savedState.put(category, "category")
            // Cancelling first keeps only one paging stream feeding the adapter, so a slower
            // earlier category cannot overwrite the newer one.
            dataJob.cancel()
            // A null sort order falls back to SortOrder2.DEFAULT.
            dataJob = viewModel.pagedMovies(category, sort ?: SortOrder2.DEFAULT).stateInScope(
                lifecycleScope,
                viewLifecycleOwner
            ) {
                withContext(Dispatchers.Main) {
                    if (sharedViewModel.settings.isLargeScreen() && !isTablet())
                        showRecyclerView()
                    recyclerView.s0(gridAdapter)

                    launch { gridAdapter.submitData(it) }
                    gridAdapter.onPagesUpdatedFlow.first()
                    // Runs unless the screen is both large and a tablet.
                    if (!sharedViewModel.settings.isLargeScreen() || !isTablet()) {
                        // Select the first loaded movie so its details are shown
                        if (gridAdapter.itemCount > 0)
                            gridAdapter.peek(0)?.let { first -> gridAdapter.itemClickListener?.invoke(first) }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val itemClickListener: (Any) -> Unit = {
        if(it is MovieResult){
            binding.showDetail(MovieItemModel(it))
        }
    }

    // A long press opens the film's options, as the menu key does on a TV.
    private val itemLongClickListener: (Any, KeyEvent?) -> Unit = { obj, keyEvent ->
        EventCallback2(7, this)(obj)
    }

    private val loadMoreListener: (Int) -> Unit = {
        viewModel.loadMore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gridAdapter.itemClickListener = itemClickListener
        gridAdapter.itemLongClickListener = itemLongClickListener
        gridAdapter.loadMoreListener = loadMoreListener
        // The panel's spinner shows while the grid has no films and they load, the grid once they are there.
        gridAdapter.addLoadStateListener { ResultCallback(6, this)(gridAdapter.itemCount == 0 && it.refresh is LoadState.Loading) }

        sharedViewModel.setSearchEnabled(true)

        viewLifecycleOwner.lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        sharedViewModel.categoryFlow.collect {
                            if (it is Int) {
                                updateData(it, viewModel.sortOrder.value)
                            }
                        }
                    }
                }
                
        sharedViewModel.isSearchTapped.stateInLifecycle(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                // Only the value 0 opens the search dialog; other values are ignored.
                if (it == 0) {
                    searchActive = true
                    SearchItemDialog("Search Movies", "movie", ::onSearchResultSelected).show(childFragmentManager, "SearchItemDialog")
                }
            }
        }
        // Each sort change collects the category flow again; updateData cancels the previous data
        // job on every emission.
        viewModel.sortOrder.observe(viewLifecycleOwner) { sort ->
            // The category shown is paged again in the new order at once.
            updateData(viewModel.category, sort)
            sortJob?.cancel()
            sortJob = viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    sharedViewModel.categoryFlow.collect {
                        // A non-Int category becomes -1 here, while the collector above skips it.
                        updateData((it as? Int) ?: -1, sort)
                    }
                }
            }
        }
        (binding.listView as? VerticalRecyclerView)?.setOnKeyEvent { code, event ->
            when (code) {
                // Returning false lets the list handle these keys itself; every key not listed is
                // consumed by the final return true.
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    return@setOnKeyEvent false
                }
                KeyEvent.KEYCODE_MENU -> {
                    showDetail()
                    return@setOnKeyEvent true
                }
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    activityViewModel.showPlayer()
                    return@setOnKeyEvent false
                }
                // On phones, categories open only when the list has at least one child view; the
                // key is still passed on.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (!isPhone.get() || binding.listView.iterator().hasNext())
                    {
                        showCategories()
                    }
                    return@setOnKeyEvent false
                }
                KeyEvent.KEYCODE_WINDOW -> {
                    sharedViewModel.onSortClicked(true)
                    // The key counts as handled only if the sort view exists and takes focus.
                    return@setOnKeyEvent view.findViewById<View>(R.id.sort)?.requestFocus()?:false
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    return@setOnKeyEvent false
                }
                // Back goes on to the main screen's back (the focus to the menu, then the exit question).
                KeyEvent.KEYCODE_BACK -> return@setOnKeyEvent false
            }
            return@setOnKeyEvent true
        }
        // Down from the details goes into the grid, not to S-mode's live preview that overlaps them.
        binding.detailsView.nextFocusDownId = R.id.top_divider
        val rv = recyclerView
        try{
            // 7 columns on large screens, one on phones (a poster is wider than half their grid), otherwise 5;
            // setNumColumns below is given the same count as the GridLayoutManager span.
            val columns = if(sharedViewModel.settings.isLargeScreen()) 7 else if (!isTablet()) 1 else 5
            applyLayoutManager(GridLayoutManager(requireContext(), columns))
            rv.adapter = gridAdapter
            if(rv is VerticalRecyclerView) {
                rv.setNumColumns(columns)
                // Beside S mode's sidebar the grid takes as many columns as its room holds posters (icon_row: 133dp and 6dp of frame).
                if (preferences.isSideMenuLayout()) rv.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
                    if (right - left != oldRight - oldLeft) rv.post { rv.setNumColumns(maxOf(1, (right - left) / (139 * resources.displayMetrics.density).toInt())) }
                }
            }
            // Back from the player the film played keeps the focus (the grid keeps its focused position).
            if (viewModel.isFirst) rv.post { rv.requestFocus() }
        }catch (e: Exception) {
            e.printStackTrace()
        }

        when {
            viewModel.hasCategories() -> {
                // On the first visit category 2 is selected and the state is marked fetched; later
                // visits hide the menu and reuse the stored category.
                if (!contentState().fetched) {
                    viewModel.selectCategory(2, -1)
                    sharedViewModel.setMenuVisibility(if (isTablet()) VisibilityMode.ICONS_ONLY else VisibilityMode.VISIBLE)
                    contentState().markFetched(true)
                } else {
                    sharedViewModel.setMenuVisibility(VisibilityMode.GONE)
                    contentState().markFetched(false)
                    viewModel.category = viewModel.category
                    viewModel.savedState.put(viewModel.category, "category")
                    viewModel.pagedMovies(viewModel.category, viewModel.currentSortOrder())
                }
            }
            else -> {
                contentState().markFetched(false)
                arguments?.let {
                    // Bundle.getInt returns 0 when "category" is missing.
                    updateData(it.getInt("category"), viewModel.sortOrder.value)
                }
            }
        }
    }

    override fun onContentLoaded() {
        SearchItemDialog("Search Movies", "movie", ::onSearchResultSelected).show(childFragmentManager, "SearchItemDialog")
    }

    override fun onMenuSelected(index: Int) {
        updateData(index, viewModel.sortOrder.value)
    }

    fun onSearchResultSelected(item: Any) {
        if(item is MovieResult) {
            searchActive = true
            recyclerView.s0(gridAdapter)

            // Replaces the whole grid with a single-item PagingData holding the chosen result.
            gridAdapter.submitData(lifecycle, PagingData.from(listOf(item)))

            gridAdapter.itemClickListener?.invoke(item)

            recyclerView.requestFocus()
        }
    }

    // The screen's shared state and views in the forms the code above reads them.

    private val recyclerView: RecyclerView @JvmName("recyclerViewOf") get() = getRecyclerView()

    /** Puts the grid's adapter back (after another list was shown in the grid). */
    private fun RecyclerView.s0(gridAdapter: RecyclerView.Adapter<*>) {
        if (adapter !== gridAdapter) adapter = gridAdapter
    }

    private fun SavedStateHandle.put(value: Any?, key: String) = set(key, value)

    /** More pages load as the grid scrolls; a page that failed to load is asked for again. */
    private fun MovieSortViewModel.loadMore() = gridAdapter.retry()

    private val SharedViewModel.settings get() = ScreenSettings()

    inner class ScreenSettings {
        /** Screens 960dp wide and more (TVs) take 7 posters a row. */
        fun isLargeScreen(): Boolean = resources.configuration.screenWidthDp >= 960
    }

    private fun SharedViewModel.setSearchEnabled(enabled: Boolean) = setSearchAvailable(enabled)

    /** The picked categories: the menu ids the categories column sends. */
    private val SharedViewModel.categoryFlow get() = mainViewModel.menuChannel

    private val SharedViewModel.isSearchTapped get() = searchTaps

    private fun SharedViewModel.onSortClicked(open: Boolean) = openSort(open)

    private fun SharedViewModel.setMenuVisibility(mode: VisibilityMode) = mainViewModel.setControlVisibility(mode)

    private val activityViewModel: MainViewModel get() = mainViewModel

    /** The volume keys bring the live preview player up. */
    private fun MainViewModel.showPlayer() {
        previewEvent.value = Unit
    }

    private val isPhone = Supplier { resources.configuration.smallestScreenWidthDp < 600 }

    private fun showCategories() = mainViewModel.setControlVisibility(VisibilityMode.VISIBLE)

    private val DetailsPanelBinding.listView get() = topDivider as VerticalRecyclerView

    private fun VerticalRecyclerView.setOnKeyEvent(listener: (Int, KeyEvent?) -> Boolean) {
        onKeyEvent = { event -> event != null && event.action == ACTION_DOWN && listener(event.keyCode, event) }
    }

    /** A picked movie is shown in the details panel. */
    private fun DetailsPanelBinding.showDetail(model: MovieItemModel) {
        viewModel.selectedItem.value = model.movie
    }

    /** The menu key opens the options of the movie in the details panel. */
    fun showDetail() {
        (viewModel.selectedItem.value as? MovieResult)?.let { showMovieMenu(it) }
    }

    /** Whether the screen already picked its first category (kept with the view model's state). */
    fun contentState() = ContentState(viewModel.savedState)

    class ContentState(private val handle: SavedStateHandle) {
        val fetched: Boolean get() = handle["fetched"] ?: false
        fun markFetched(value: Boolean) = handle.set("fetched", value)
    }

    /** A sort order picked in the sort options (DispatchingCallback kind 8). */
    suspend fun applySortOrder(sortOrder: SortOrder2) {
        withContext(Dispatchers.Main) { viewModel.sortOrder.value = sortOrder }
    }

    /** A movie's options, as the dispatch hubs open them. */
    fun openMovie(movie: MovieResult, sort: Boolean, search: Boolean, onDismiss: (() -> Unit)?) =
        showMovieMenu(movie, sort, search, onDismiss)
}

/** The movie a grid click picked. */
class MovieItemModel(val movie: MovieResult)
