/*
 * Shows channels in a list column as number and name text. The owner sets onItemClick and passes
 * each new list through setItems, and ListAdapter diffs it with ItemDiffCallback before the rows
 * are bound.
 */
package app.main2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.GroupImageTextBinding
import app.coroutines.getInflater
import com.welbera.dataprovider.models.Channel
import ui.diff.ItemDiffCallback

/** The TV main screen's channel column: the channels by number and name; a click plays one. */
class LiveChannelsAdapter : ListAdapter<Channel, LiveChannelsAdapter.ViewHolder>(ItemDiffCallback<Channel>()) {

    var onItemClick: ((Channel) -> Unit)? = null

    fun setItems(channels: List<Channel>) {
        submitList(channels)
    }

    inner class ViewHolder(val binding: GroupImageTextBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(GroupImageTextBinding.inflate(parent.getInflater(), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = getItem(position)
        // Two spaces separate number and name; a null name leaves the number and spaces alone, so
        // 7 with no name shows "7  ".
        holder.binding.textView.text = "${channel.num}  ${channel.name.orEmpty()}"
        holder.binding.imageView.visibility = View.INVISIBLE
        // The listener is set again on each bind, so a reused holder reports its current channel;
        // with no onItemClick a click does nothing.
        holder.binding.root.setOnClickListener { onItemClick?.invoke(channel) }
    }
}
