/*
 * Backs a paged RecyclerView of series, one image-and-title cell per item read from `differ`. Each
 * view holder wires focus, click and long-click handlers that are built with both the holder and
 * this adapter. Binding loads the cover through Coil, or only a placeholder when the page slot is
 * still empty. `selectFirstSeries` and `itemAt` read from `differ` only after checking bounds, so
 * stale positions yield no item instead of an exception.
 */
package app.series

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageIconItemBinding
import app.main2.BaseViewHolder
import app.paging.PagingAdapter
import app.state2.logTagged
import app.ui.callbacks.EventCallback
import app.ui.callbacks.ResultCallback
import app.ui.dispatch.StateDispatchFunction
import clicks.MessageClickListener
import clicks.MessageLongClickListener
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.SeriesResult
import coil.Coil
import coil.request.ImageRequest
import ui.diff.ItemDiffCallback

class SeriesAdapter: PagingAdapter<SeriesResult>(ItemDiffCallback()) {
    /**
     * Receives the first series from `selectFirstSeries`; while null, that call does nothing.
     */
    @JvmField
    var selectionListener: ((Any) -> Any?)? = null
    @JvmField
    var focusListener: ((Any) -> Any?)? = null
    @JvmField
    var longClickListener: ((Any) -> Any?)? = null

    inner class SeriesViewHolder(@JvmField val binding: ImageIconItemBinding) : BaseViewHolder(binding.root) {
        init {
            // Handlers are attached once, when the holder is created, not on each bind, so they
            // must look up the current item themselves, for example through `itemAt`.
            binding.root.setOnFocusChangeListener(SeriesFocusListener(this, this@SeriesAdapter))
            binding.root.setOnClickListener(MessageClickListener(this, 1, this@SeriesAdapter))
            binding.root.setOnLongClickListener(MessageLongClickListener(this, 1, this@SeriesAdapter))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SeriesViewHolder
        // An out-of-range position is logged and the cell keeps whatever it showed before, without
        // a new title or image.
        if (position !in 0 until differ.count()) {
            logTagged("SeriesIssue Invalid position: $position in onBindViewHolder")
            return
        }
        // May be null for a slot whose data is not loaded yet; the title is then cleared and only
        // the placeholder is loaded.
        val series = differ.item(position)
        viewHolder.binding.apply {
            titleText.text = series?.name
            if (series != null) {
                val loader = Coil.imageLoader(imageView.context)
                val request = ImageRequest.Builder(imageView.context)
                request.data(series.cover)
                request.target(imageView)
                request.placeholder(R.drawable.movie_place_holder)
                request.error(R.drawable.movie_place_holder)
                // Decodes at 200 by 300 pixels whatever the view's size; the same placeholder
                // covers both loading and failure.
                request.size(200, 300)
                loader.enqueue(request.build())
            } else {
                val loader = Coil.imageLoader(imageView.context)
                val request = ImageRequest.Builder(imageView.context)
                request.data(R.drawable.movie_place_holder)
                request.target(imageView)
                request.size(200, 300)
                loader.enqueue(request.build())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SeriesViewHolder(ImageIconItemBinding.inflate(LayoutInflater.from(parent.context), parent))
    }

    //Select first position from current cached series list at 0 index
    fun selectFirstSeries() {
        // An empty list is logged and the listener is not called; a null first item also skips it.
        if (differ.count() > 0){
            differ.item(0)?.let { selectionListener?.invoke(it) }
        } else {
            logTagged("SeriesIssue Invalid position: 0")
        }
    }

    /** The series the cell of [holder] shows; null while its page is not loaded or it left the list. */
    fun itemAt(holder: RecyclerView.ViewHolder): SeriesResult? =
        holder.bindingAdapterPosition.takeIf { it in 0 until differ.count() }?.let { differ.item(it) }
}
