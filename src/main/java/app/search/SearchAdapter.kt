/*
 * Shows paged search results as cards, each with a cover image and a name, and passes clicks and
 * focus to callbacks the caller sets. Results come in through submitData, which casts untyped
 * paging data to SearchResult pages. The adapter diffs those pages with ItemDiffCallback. Each
 * bind fills one card and attaches listeners that hold that card's result.
 */
package app.search

import android.view.ViewGroup
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import app.binding.GroupImageTitleBinding
import app.coroutines.getInflater
import app.main2.BaseViewHolder
import coil.Coil
import coil.request.ImageRequest
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.SearchResult
import ui.diff.ItemDiffCallback

/**
 * The search hits (channels, movies, series), page by page: each shows its cover and name. A hit
 * taking the focus goes to [onItemFocusListener], a click to [onItemClickListener] and
 * [onItemClick].
 */
class SearchAdapter : PagingDataAdapter<SearchResult, SearchAdapter.SearchViewHolder>(ItemDiffCallback()) {

    var onItemClickListener: ((SearchResult) -> Unit)? = null
    var onItemFocusListener: ((SearchResult) -> Unit)? = null
    /**
     * Gets the same SearchResult as onItemClickListener, typed as Any.
     */
    var onItemClick: ((Any) -> Unit)? = null

    inner class SearchViewHolder(val binding: GroupImageTitleBinding) : BaseViewHolder(binding.root)

    /** The search view model's results (paging data of SearchResult) as they come. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("submitResults")
    suspend fun submitData(results: PagingData<*>) = submitData(results as PagingData<SearchResult>)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder =
        SearchViewHolder(GroupImageTitleBinding.inflate(parent.getInflater(), parent))

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        /**
         * The item is null while its page has not loaded, and binding then stops here.
         */
        val result = getItem(position) ?: return
        with(holder.binding) {
            titleView.text = result.name
            // Loads the cover at 200 by 300 pixels, showing the placeholder while it loads and if
            // it fails.
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(result.cover)
                    .target(imageView)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .size(200, 300)
                    .build()
            )
            // Listeners are set again on every bind, so a reused card reports its current result;
            // a click calls onItemClickListener before onItemClick.
            root.setOnClickListener {
                onItemClickListener?.invoke(result)
                onItemClick?.invoke(result)
            }
            root.setOnFocusChangeListener { _, hasFocus ->
                titleView.isSelected = hasFocus
                // The title is selected while the card has focus, but the callback runs only when
                // focus is gained.
                if (hasFocus) onItemFocusListener?.invoke(result)
            }
        }
    }
}
