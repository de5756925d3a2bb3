/*
 * Shows a searchable list in a dialog. Each text change in the search field is sent, together with
 * providerId, to the shared view model, and its results flow is fed to the adapter. Clicking a
 * result loads the full item on the IO dispatcher. Then, on the main thread, the dialog is
 * dismissed and any non-null item is passed to onResultSelected.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FrameEditListBinding
import app.coroutines.launchAndFlowWithLifecycle
import app.menu.MenuAdapter
import app.search.SearchAdapter
import app.ui.callbacks.SearchViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.dataprovider.models.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The query is only shown in the empty-text view; no search is started with it.
 */
class SearchItemDialog(
    private val query: String = "",
    private val providerId: String = "",
    private val onResultSelected: (Any) -> Unit = {},
) : InjectableFragment() {

    private val binding by viewBinding(FrameEditListBinding::bind)
    private val adapter by lazy { SearchAdapter() }

    // The view model is shared with the parent fragment
    private val viewModel by viewModels<SearchViewModel>({ requireParentFragment() })

    /**
     * Only SearchResult items act on a click. A type other than "movie", "series" or "live" is
     * ignored.
     */
    private val onItemClicked: (Any) -> Unit = { item ->
        if (item is SearchResult) {
            when (item.type) {
                "movie" -> selectMovie(item)
                "series" -> selectSeries(item)
                "live" -> selectChannel(item)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return FrameEditListBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Local to one view creation, so the focus redirect below fires at most once per created
        // view.
        var hasSearched = false
        // The results collection is tied to viewLifecycleOwner rather than to the fragment itself.
        launchAndFlowWithLifecycle(viewModel.results, lifecycleScope, viewLifecycleOwner) { results ->
            adapter.submitData(results)
        }
        with(binding) {
            emptyText.setText(query)
            val listAdapter = adapter
            recyclerList.adapter = listAdapter
            adapter.onItemClick = onItemClicked
            // Every edit starts a new search, including an empty string after the field is
            // cleared.
            searchField.addTextChangedListener {
                it?.let {
                    viewModel.search(it.toString(), providerId)
                }
            }

            recyclerList.adapter = adapter
            recyclerList.setNumColumns(3)
            recyclerList.setFocusOutSideStart(true, false)
            recyclerList.setFocusOutSideEnd(false, false)
            // The first time the list itself gains focus, focus is moved to the search field;
            // later focus on the list stays put.
            recyclerList.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus && (v == recyclerList && !hasSearched)) {
                        hasSearched = true
                        val searchField = binding.searchField
                        searchField.requestFocus()
                    }
                }
        }

    }

    fun selectMovie(result: SearchResult) {
        // The load runs off the main thread, and the switch back to Main is there because
        // dismissal and the callback touch UI.
        lifecycleScope.launch(Dispatchers.IO) {
            val movieResult = viewModel.loadMovie(result.id)
            withContext(Dispatchers.Main) {
                dismissAllowingStateLoss()
                // If loadMovie returns null, the dialog still closes but onResultSelected is never
                // called.
                movieResult?.let(onResultSelected)
            }
        }
    }

    // Works like selectMovie, using loadSeries.
    fun selectSeries(result: SearchResult) {
        lifecycleScope.launch(Dispatchers.IO) {
            val seriesResult = viewModel.loadSeries(result.id)
            withContext(Dispatchers.Main) {
                dismissAllowingStateLoss()
                seriesResult?.let(onResultSelected)
            }
        }
    }

    // Works like selectMovie, using loadChannel for "live" results.
    fun selectChannel(result: SearchResult) {
        lifecycleScope.launch(Dispatchers.IO) {
            val channel = viewModel.loadChannel(result.id)
            withContext(Dispatchers.Main) {
                dismissAllowingStateLoss()
                channel?.let(onResultSelected)
            }
        }
    }
}
