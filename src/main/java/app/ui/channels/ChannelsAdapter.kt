package app.ui.channels

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.binding.GroupImageTextBinding
import app.coroutines.getInflater
import app.main2.BaseViewHolder
import com.welbera.dataprovider.models.Channel
import ui.diff.ItemDiffCallback

/**
 * A paged channel list: number and name per row. ItemLongClickListener's default variant reads
 * the long-pressed channel through [channels].
 */
class ChannelsAdapter : PagingDataAdapter<Channel, ChannelsAdapter.ChannelsViewHolder>(ItemDiffCallback<Channel>()) {

    /** The loaded channels by position, as the long-press listener reads them. */
    @JvmField val channels = Channels()

    inner class Channels {
        fun getItem(position: Int): Channel? = this@ChannelsAdapter.getItem(position)
    }

    inner class ChannelsViewHolder(val binding: GroupImageTextBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder =
        ChannelsViewHolder(GroupImageTextBinding.inflate(parent.getInflater(), parent, false))

    override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int) {
        val channel = getItem(position) ?: return
        holder.binding.textView.text = "${channel.num}  ${channel.name.orEmpty()}"
    }
}
