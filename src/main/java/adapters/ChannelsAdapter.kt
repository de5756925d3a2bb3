/*
 * Turns paged channel items into title-and-icon cells whose events call back with the bound
 * channel. The listener lambdas read onResult and onEvent only when the event happens, so handlers
 * set after binding still receive it.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintImageTitleItemBinding
import coil.load
import com.welbera.dataprovider.models.ChannelResult
import ui.diff.ItemDiffCallback

/**
 * A paged grid of channels (the radio screen's): icon and name. A click hands the channel to
 * [onResult], a focus to [onEvent].
 */
class ChannelsAdapter : PagingDataAdapter<ChannelResult, ChannelsAdapter.ChannelViewHolder>(ItemDiffCallback()) {

    /**
     * The no-op defaults let events arrive before any handler is set.
     */
    var onEvent: (ChannelResult) -> Unit = {}
    var onResult: (ChannelResult) -> Unit = {}

    inner class ChannelViewHolder(val binding: ConstraintImageTitleItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        ChannelViewHolder(ConstraintImageTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        /**
         * A null item, which is a paging placeholder, returns before any view or listener changes.
         */
        val channel = getItem(position) ?: return
        holder.binding.apply {
            titleView.text = channel.title
            imageView.load(channel.streamIcon)
            root.setOnClickListener { onResult(channel) }
            // Losing focus calls nothing; only gaining it does.
            root.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onEvent(channel) }
        }
    }
}
