/*
 * Binds paged ChannelResult items to tiles that show each channel's stream icon and name. Each
 * holder, once created, gets a click listener built from the adapter, 3 and itself, plus a focus
 * listener.
 */
package channellist

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.binding.ConstraintTextBadgeBinding
import app.coroutines.getInflater
import app.main2.BaseViewHolder
import app.ui.callbacks.ResultCallback
import coil.load
import com.welbera.dataprovider.models.ChannelResult
import settings.vpn.ActionClickListener
import ui.diff.ItemDiffCallback

class ChannelAdapter : PagingDataAdapter<ChannelResult, ChannelAdapter.ChannelViewHolder>(ItemDiffCallback()) {

    var listener: ResultCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        return ChannelViewHolder(ConstraintTextBadgeBinding.inflate(parent.getInflater(), parent, false))
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // getItem gives null for a placeholder that has not loaded yet; binding is then skipped
        // and the holder keeps what it showed before.
        getItem(position)?.also { item ->
            holder.binding.apply {
                (badgeView as android.widget.ImageView).load(item.streamIcon) { size(150) }
                titleView.text = item.name
            }
        }
    }

    inner class ChannelViewHolder(val binding: ConstraintTextBadgeBinding) : BaseViewHolder(binding.root) {
        init {
            binding.root.apply {
                setOnClickListener(ActionClickListener(this@ChannelAdapter, 3, this@ChannelViewHolder))
                onFocusChangeListener = ChannelFocusChangeListener()
            }
        }
    }

}
