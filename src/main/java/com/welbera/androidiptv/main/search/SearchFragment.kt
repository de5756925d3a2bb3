/*
 * Runs a search screen. The view model's results feed one shared SearchAdapter shown in
 * dividerView. Focusing a hit loads its details into detailsView. Clicking a hit loads it on the
 * IO dispatcher and then opens a movie or series menu, or plays or swaps a channel. Typing emits
 * SearchTextChanged into the view model's stateFlow, and losing focus emits SearchHide. Focus
 * changes move the list's start edge between the left guideline and the parent edge. onCreateView
 * must set details before onViewCreated wires the callbacks, and the focus listener added there is
 * removed in onDestroyView.
 */
package com.welbera.androidiptv.main.search

import app.coroutines.AppSettings
import android.content.pm.PackageManager
import android.os.Bundle
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.leanback.widget.HorizontalRecyclerView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchAdapter
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentSearchBinding
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.androidiptv.views.DetailsView
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SearchResult
import com.welbera.dataprovider.models.SeriesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import main2.FragmentMode
import app.main2.MainFragmentSMode
import app.details.DetailsFragmentBase
import search.DetailsLoader
import search.SEARCH_ACTION_FILTER_CHANNEL
import search.SEARCH_ACTION_FILTER_MOVIE
import search.SEARCH_ACTION_FILTER_SERIES
import search.SEARCH_ACTION_FILTER_SPORTS
import search.SearchHide
import search.SearchTextChanged
import app.ui.callbacks.SearchViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlin.reflect.KProperty
import app.coroutines.isTablet
import app.coroutines.setViewWidth
import app.coroutines.tryOpenExternalPlayer

/**
 * detailsViewModel and viewModel() both return the viewModel property, so every path here reaches
 * the same SearchViewModel instance.
 */
class SearchFragment : app.ui.callbacks.ComponentFragment() {

    /** Set by the fragment injector. */
    lateinit var preferences: AppSettings
    /**
     * Bound to the fragment's view, so read it only while that view exists. The callbacks that use
     * it run in viewLifecycleOwner's scope, which is cancelled when the view is destroyed.
     */
    private val binding: FragmentSearchBinding by viewBinding(FragmentSearchBinding::bind)
    /**
     * Assigned in onCreateView and returned by getDetailsView; reading it before onCreateView
     * throws, because it is lateinit.
     */
    lateinit var details: DetailsView
    /**
     * The first read of value creates the adapter. That one instance gets the click and focus
     * listeners, receives the results and is set on the list.
     */
    val adapterHolder = lazy {
        SearchAdapter()
    }
    /**
     * Created by viewModels(), so it is scoped to this fragment and outlives view recreation.
     */
    val viewModel: SearchViewModel by viewModels()

    /**
     * Dispatches a clicked hit by its type. Each load is launched in the view lifecycle scope, so
     * it is cancelled if the view goes away mid-load. Sports hits and any unmatched type do
     * nothing.
     */
    private val onItemClicked: (SearchResult) -> Unit = { data ->
        when (data.type) {
            SEARCH_ACTION_FILTER_MOVIE -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    movieLoadCoroutine(data)
                }
                Unit
            }

            SEARCH_ACTION_FILTER_CHANNEL -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    channelLoadCoroutine(data)
                }
                Unit
            }

            SEARCH_ACTION_FILTER_SERIES -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    seriesLoadCoroutine(data)
                }
                Unit
            }

            SEARCH_ACTION_FILTER_SPORTS -> {}
        }
    }

    /**
     * Fills the details pane for the focused hit on the Main dispatcher. If the session has no
     * current user or server, return@withContext leaves the pane unchanged.
     */
    private val onItemFocused: (SearchResult) -> Unit = { data ->
        when (data.type) {
            SEARCH_ACTION_FILTER_MOVIE -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        // The details value is read right after this call returns, so the pane
                        // shows whatever the call left in movieDetailsData.
                        detailsViewModel.loadMovieDetailsData(data.id)
                        binding.detailsView.loadDetailsItem(
                            DetailsLoader(
                                getViewModel().session.currentUser() ?: return@withContext,
                                getViewModel().session.currentServer() ?: return@withContext,
                                detailsViewModel.movieDetailsData.value
                            ), ""
                        )
                    }
                }
                Unit
            }

            SEARCH_ACTION_FILTER_CHANNEL -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        // The focused hit's channel, its name over its stream's address.
                        val channel = detailsViewModel.loadChannelData(data.id) ?: return@withContext
                        binding.detailsView.loadDetailsItem(channel.buildStreamUrl(getViewModel().session.currentUser()?: return@withContext, getViewModel().session.currentServer()?: return@withContext), channel.name.orEmpty())
                    }
                }
                Unit
            }

            SEARCH_ACTION_FILTER_SERIES -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        // Same order as the movie branch, but it reads seriesListDetails after
                        // loadSeriesData returns.
                        detailsViewModel.loadSeriesData(data.id)
                        binding.detailsView.loadDetailsItem(
                            DetailsLoader(getViewModel().session.currentUser()?: return@withContext, getViewModel().session.currentServer()?: return@withContext, detailsViewModel.seriesListDetails.value), ""
                        )
                    }
                }
                Unit
            }

            SEARCH_ACTION_FILTER_SPORTS -> {}
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty result array shows the toast. Otherwise the first denied entry shows one toast
        // and returns, so a result never shows more than one toast; an all-granted result shows
        // nothing.
        if (grantResults.isEmpty())
            Toast.makeText(
                requireActivity(),
                "You can not use this feature without these permissions",
                Toast.LENGTH_SHORT
            ).show()
        else {
            for (permission in grantResults) {
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        requireActivity(),
                        "You can not use this feature without these permissions",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }

        }
    }

    /**
     * Clones the root's current constraints so only the dividerView start connection changes.
     * beginDelayedTransition is called before applyTo so the move animates. Example: in sidebar
     * mode, focus landing on searchContainerView passes false and anchors the list to the parent
     * start; focus anywhere else passes true and anchors it to leftGuideline. Outside sidebar mode
     * it always anchors to the parent start.
     */
    fun updateContentConstraints(enabled: Boolean) {
        if (getViewModel().session.isSidebarMode() && enabled) {
            val cs = ConstraintSet().apply {
                clone(binding.root)
                connect(R.id.dividerView, ConstraintSet.START, R.id.leftGuideline, ConstraintSet.START)
            }
            TransitionManager.beginDelayedTransition(binding.root)
            cs.applyTo(binding.root)
        } else {
            val cs = ConstraintSet().apply {
                clone(binding.root)
                connect(R.id.dividerView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }
            TransitionManager.beginDelayedTransition(binding.root)
            cs.applyTo(binding.root)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToRoot false, as onCreateView requires, and captures detailsView
        // here so getDetailsView has it before onViewCreated runs.
        val viewBinding = FragmentSearchBinding.bind(inflater.inflate(R.layout.fragment_search, container, false))
        details = viewBinding.detailsView

        return viewBinding.root
    }

    /**
     * The focus listener onViewCreated adds: once the view is attached it sits on the window's
     * tree, so the view's end takes it off there (a screen replaced by another read its gone view).
     */
    private var focusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    override fun onDestroyView() {
        // Runs before super. The safe-call chain does nothing when the fragment has no activity or
        // window.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For each global focus change with a non-null new focus, this recomputes the constraints:
        // false for searchContainerView, true for any other view. The listener is stored in
        // focusListener so onDestroyView can remove it.
        view.viewTreeObserver.addOnGlobalFocusChangeListener(object : ViewTreeObserver.OnGlobalFocusChangeListener {
            override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                newFocus?.let {
                    updateContentConstraints(it.id != R.id.searchContainerView)
                }
            }
        }.also { focusListener = it })
        // In sidebar mode the sidebar is hidden on entry: tablets call hideSidebar on a
        // MainFragmentSMode grandparent, phones call toggleSidebar(true) on a
        // MainFragmentMobileSMode grandparent. The as? casts make this a no-op under any other
        // grandparent.
        if (getViewModel().session.isSidebarMode()) {
            getViewModel().setSidebarVisible(false)
            if (isTablet()) {
                (parentFragment?.parentFragment as? MainFragmentSMode)?.hideSidebar()
            } else {
                (parentFragment?.parentFragment as? MainFragmentMobileSMode)?.toggleSidebar(true)
            }
        }
        binding.apply {
            // Widths depend on sidebar mode. In that mode detailsView also gets a distance_m start
            // padding, and its other paddings are kept.
            setViewWidth(dividerView, requireContext(), getViewModel().session.isSidebarMode())
            setViewWidth(detailsView, requireContext(), getViewModel().session.isSidebarMode())
            if (getViewModel().session.isSidebarMode()) {
                detailsView.setPaddingRelative(
                    resources.getDimensionPixelSize(R.dimen.distance_m), detailsView.paddingTop,
                    detailsView.paddingEnd, detailsView.paddingBottom
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the handling of the previous results value when a new one
            // arrives, then passes the latest value to the adapter.
            detailsViewModel.results.collectLatest { result ->
                adapterHolder.value.submitData(result)
            }
        }
        binding.apply {
            adapterHolder.value.onItemClickListener = onItemClicked
            adapterHolder.value.onItemFocusListener = onItemFocused
            searchView.apply {
                // Requests microphone and media permissions with request code 1010. The outcome
                // arrives in onRequestPermissionsResult, which only reports a denial.
                setCheckPermissionListener {
                    this@SearchFragment.requestPermissions(
                        arrayOf(
                            android.Manifest.permission.RECORD_AUDIO,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_VIDEO,
                            android.Manifest.permission.READ_MEDIA_AUDIO,
                        ), 1010
                    )
                }
                // The cast throws if the layout's dividerView is not a RecyclerView. When the list
                // loses focus, the search drop-down is dismissed. A HorizontalRecyclerView has
                // looping turned off.
                dividerView.apply {
                    (this as RecyclerView).adapter = adapterHolder.value
                    setOnFocusChangeListener { _, result ->
                        if (!result)
                            searchView.dismissDropDown()
                    }
                    if (this is HorizontalRecyclerView) {
                        setLoopable(false)
                    }
                }
                root.apply {
                    setOnFocusSearchFailed { _, _, _ ->
                    }
                    // Focus entering or leaving the root also drives updateContentConstraints,
                    // alongside the global listener.
                    setOnFocusInsideViewChanged { isFocused ->
                        updateContentConstraints(isFocused)
                    }
                    // For a DPAD_UP press the root's own focus state decides whether the event is
                    // intercepted; every other key is held back only while the search view is disabled.
                    setOnInterceptKeyEvent { event ->
                        if (event?.keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN) {
                            isFocused
                        } else {
                            !searchView.isEnabled
                        }
                    }
                }
                searchView.apply {
                    // emit suspends, so each text change launches a coroutine that sends the
                    // current query text.
                    setOnTextChanged {
                        viewLifecycleOwner.lifecycleScope.launch {
                            detailsViewModel.stateFlow.emit(SearchTextChanged(searchQuery.text.toString()))
                        }
                    }
                    // tryEmit does not suspend, which fits this plain callback; it returns false
                    // and sends nothing if the flow cannot take SearchHide at once.
                    setFocusListener { focusedView, onFocus ->
                        if (!onFocus) detailsViewModel.stateFlow.tryEmit(SearchHide)
                    }
                }
            }
        }
    }

    override val detailsViewModel: SearchViewModel
        get() = viewModel

    /**
     * Returns the view captured in onCreateView, so it throws if called before that.
     */
    override fun getDetailsView(): DetailsView {
        return details
    }

    private suspend fun movieLoadCoroutine(data: SearchResult) {
        // The load runs on IO combined with the view model's context, then resumes on the caller's
        // dispatcher. The cast throws ClassCastException if the result is not a MovieResult.
        val movieLoad = withContext(Dispatchers.IO + detailsViewModel.context()) {
            detailsViewModel.loadMovieData(data.id)
        }
        showMovieMenu(movieLoad as MovieResult, false, false, null)
    }

    private suspend fun channelLoadCoroutine(data: SearchResult) {
        val channelLoad = withContext(Dispatchers.IO + detailsViewModel.context()) {
            detailsViewModel.loadChannelData(data.id)
        }
        val channelData = channelLoad as ChannelResult

        // Records the hit as the last channel. If the TV list is non-empty and the hit's streamId
        // equals the current item's groupId, the hit is playing now: an empty external-player
        // setting switches to fullscreen, and any other setting opens that player with the current
        // item's stream URL. Otherwise the TV list is swapped to the hit.
        sharedModel.setChannelLast(channelData)
        if (sharedModel.tvList.items.isNotEmpty() && channelData.streamId == sharedModel.tvList.currentItem().groupId) {
            if (getViewModel().session.settings().externalPlayer() == "")
                sharedModel.setActiveFrag(FragmentMode.FULLSCREEN)
            else {
                val url = sharedModel.tvList.currentItem()
                    .buildStreamUrl(getViewModel().session.currentUser()!!, getViewModel().session.currentServer()!!)
                requireActivity().tryOpenExternalPlayer(
                    url,
                    getViewModel().session.settings().externalPlayer()
                )
            }
        } else {
            sharedModel.swapTvList(channelData)
        }
    }

    private suspend fun seriesLoadCoroutine(data: SearchResult) {
        // After the cast, seriesLoad is smart-cast to SeriesResult, so its seriesId is passed on
        // without a second cast.
        val seriesLoad = withContext(Dispatchers.IO + detailsViewModel.context()) {
            detailsViewModel.loadSeriesListData(data.id)
        }
        showSeriesMenu(seriesLoad as SeriesResult, false, false, seriesLoad.seriesId, null)
    }

    /** Loads a movie hit and opens its menu (launched by the results' click callback). */
    class MovieLoadCoroutine(
        private val fragment: SearchFragment,
        private val data: SearchResult,
        completion: kotlin.coroutines.Continuation<*>?
    ) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.movieLoadCoroutine(data)
    }

    /** Loads a series hit and opens its menu. */
    class SeriesLoadCoroutine(
        private val fragment: SearchFragment,
        private val data: SearchResult,
        completion: kotlin.coroutines.Continuation<*>?
    ) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.seriesLoadCoroutine(data)
    }

    /** Loads a channel hit and plays it or swaps the TV list to it. */
    class ChannelLoadCoroutine(
        private val fragment: SearchFragment,
        private val data: SearchResult,
        completion: kotlin.coroutines.Continuation<*>?
    ) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.channelLoadCoroutine(data)
    }

    /** The search view model, as the search callbacks reach it. */
    override fun viewModel(): SearchViewModel = viewModel

    /** The session the screen reads (account, layout, chosen players). */
    fun getViewModel() = SearchSession(this)

    /** The live player a channel hit plays in. */
    private val sharedModel get() = livePlayer(this)

    companion object {
        /** The screen's delegated properties, as the adapter provider reads them. */
        @JvmField
        val bindingProperties: Array<KProperty<Any>> = emptyArray()
    }
}
