package app.ui.movies

import android.view.KeyEvent
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import app.binding.IconRowBinding
import app.coroutines.getInflater
import app.main2.BaseViewHolder
import app.ui.list.FocusScaleListener
import coil.Coil
import coil.request.ImageRequest
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.MovieResult
import ui.diff.ItemDiffCallback

/**
 * The movies grid: a category's movies page by page, each as its poster with the watched mark.
 * A click hands the movie to [itemClickListener], a long press to [itemLongClickListener]; binding
 * the last loaded item asks [loadMoreListener] for more with its position.
 */
class MoviesAdapter : PagingDataAdapter<MovieResult, MoviesAdapter.MoviesViewHolder>(ItemDiffCallback()) {

    var itemClickListener: ((Any) -> Unit)? = null
    var itemLongClickListener: ((Any, KeyEvent?) -> Unit)? = null
    var loadMoreListener: ((Int) -> Unit)? = null
    /** Told the movie a cell shows when the cell gains focus. */
    var focusListener: MovieFocusListener? = null

    /** The loaded movies by position, as the long-press listener reads them. */
    @JvmField val movies = Movies()

    /** The long-press callback ItemLongClickListener hands the pressed movie (DispatchLambda kind 7 opens it). */
    @JvmField var callback: ((Any?) -> Any?)? = null

    inner class Movies {
        fun getItem(position: Int): MovieResult? = this@MoviesAdapter.getItem(position)
    }

    inner class MoviesViewHolder(val binding: IconRowBinding) : BaseViewHolder(binding.root) {
        init {
            binding.root.onFocusChangeListener = FocusScaleListener(this@MoviesAdapter, 3, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoviesViewHolder =
        MoviesViewHolder(IconRowBinding.inflate(parent.getInflater(), parent, false))

    override fun onBindViewHolder(holder: MoviesViewHolder, position: Int) {
        val movie = getItem(position) ?: return
        with(holder.binding) {
            root.setOnClickListener { itemClickListener?.invoke(movie) }
            root.setOnLongClickListener {
                itemLongClickListener?.invoke(movie, null)
                true
            }
            Coil.imageLoader(logoView.context).enqueue(
                ImageRequest.Builder(logoView.context)
                    .data(movie.streamIcon)
                    .target(logoView)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .size(200, 300)
                    .build()
            )
            iconView.isVisible = movie.status == "watched"
        }
        if (position == itemCount - 1) loadMoreListener?.invoke(position)
    }
}
