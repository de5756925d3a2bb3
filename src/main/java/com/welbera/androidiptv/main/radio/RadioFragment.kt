/*
 * Shows radio channels as a paged five-column grid. When the view is created, it first collapses
 * an open sidebar, then sets up the adapter and layout. It then streams paging data from the view
 * model's source into the adapter for as long as the view lives.
 */
package com.welbera.androidiptv.main.radio

import adapters.ChannelsAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.GridLayoutManager
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import app.coroutines.isTablet
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import pages.Page
import radiolist.BaseListFragment
import radiolist.RadioViewModel
import app.main2.MainFragmentSMode
import app.update.BaseViewModel
import app.preview.LivePlayerViewModel
import app.ui.callbacks.ResultCallback

class RadioFragment : BaseListFragment() {

    companion object {
        const val initialIndex = 0
    }

    val adapter: ChannelsAdapter by lazy {
        ChannelsAdapter()
    }

    val viewModel: RadioViewModel by viewModels()

    /**
     * Scoped to the activity, so fragments of that activity share one LivePlayerViewModel
     * instance.
     */
    val playerViewModel: LivePlayerViewModel by viewModels(ownerProducer = { requireActivity() })

    override fun getFragmentViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getPageViewModel(): Page = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An open sidebar hides the content and asks the grandparent fragment to close it. Tablets
        // and phones expect different parent types, and a failed cast skips the call.
        if (mainViewModel.sidebar.isOpen) {
            mainViewModel.setContentVisible(false)

            if (isTablet()) {
                (parentFragment?.parentFragment as? MainFragmentSMode)?.hideSidebar()
            } else {
                (parentFragment?.parentFragment as? MainFragmentMobileSMode)?.toggleSidebar(
                    true
                )
            }
        }

        recyclerView.adapter = adapter
        setLayoutManager(GridLayoutManager(requireContext(), 5))

        // A VerticalRecyclerView also gets 5 columns to match the grid layout manager; other list
        // types skip this.
        when (val v = recyclerView) {
            is VerticalRecyclerView -> {
                v.setNumColumns(5)
            }
        }

        adapter.onEvent = { event ->
        }

        adapter.onResult = { result ->
            // A radio channel picked: the live player plays it, with the loaded ones to step through.
            ResultCallback(8, this@RadioFragment).invoke(result)
        }

        // Tied to the view's lifecycle, so collection stops when the fragment's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Loads 30 items first and pages of 15 after, prefetching within 45 items of a loaded
            // edge. A scroll jump of more than 100 items beyond loaded data reloads around the new
            // position.
            Pager(
                PagingConfig(
                    pageSize = 15,
                    prefetchDistance = 45,
                    enablePlaceholders = true,
                    initialLoadSize = 30,
                    jumpThreshold = 100
                ), initialKey = null
            ) {
                viewModel.pagingSource
            }.flow.collectLatest {
                // collectLatest cancels an older submitData when the pager emits new PagingData.
                adapter.submitData(it)
            }
        }
    }
}
