package app.ui.catchup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.callbacks.ResultCallback
import app.ui.dispatch.StateDispatchFunction
import channellist.ChannelAdapter
import com.welbera.androidiptv.R
import kotlinx.coroutines.launch

open class ChannelsFragment : BaseChannelsFragment() {

    override val viewModel: ChannelsViewModel by viewModels()

    val adapter by lazy {
        ChannelAdapter()
    }
    private val itemListener = ResultCallback(5, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.listener = itemListener

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Reload the channel list whenever a new category id is selected
                selectionHolder().flow.collect {
                    when (it) {
                        is Int -> {
                            viewModel.channels.removeObservers(viewLifecycleOwner)
                            viewModel.loadChannels(it)
                            // Re-observed after each load since loadChannels assigns a new
                            // LiveData; observers of the previous one are removed before loading.
                            viewModel.channels.observe(viewLifecycleOwner) { StateDispatchFunction(2, this@ChannelsFragment)(it) }
                        }
                    }
                }
            }
        }

        gridView().also {
            it.adapter = adapter
            layoutManager = GridLayoutManager(requireContext(), 4)
            // Column count and spacing are applied only when the grid is a leanback
            // VerticalRecyclerView, set to 4 columns to match the layout manager.
            if (it is VerticalRecyclerView) {
                it.setNumColumns(4)
                it.setItemSpacing(it.resources.getDimensionPixelOffset(R.dimen.spacing_small))
            }
            // On a phone four cards a row beside the category column were each an icon wide, leaving a
            // channel's name no width and nothing a finger could find: a phone's row holds one (values-w720dp: four).
            (layoutManager as GridLayoutManager).spanCount = resources.getInteger(R.integer.catchupColumns)
        }

        // Only a fresh view with no prior load fetches the unfiltered list; -1 is passed as the
        // category id in that case.
        if (!initialLoad)
            viewModel.loadChannels(-1)
        // Observe after loading, because loadChannels replaces the channels LiveData and older
        // observers keep watching the previous instance.
        viewModel.channels.observe(viewLifecycleOwner) { StateDispatchFunction(2, this@ChannelsFragment)(it) }
    }

    companion object {
        @JvmField
        val initialPosition: Int = 0
    }
}
