/*
 * Shows Option items as square, optionally tinted icons in a RecyclerView and reports taps through
 * onItemClick. submit passes a new list to ListAdapter, which compares it with the old one using
 * ItemDiffCallback. onCreateViewHolder inflates square_image into a FrameImageBinding, and
 * onBindViewHolder fills it in.
 */
package app.main2

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.ListAdapter
import app.binding.FrameImageBinding
import app.coroutines.getInflater
import app.settings.Option
import com.welbera.androidiptv.R
import ui.diff.ItemDiffCallback

class ChannelListAdapter : ListAdapter<Option, ChannelListAdapter.ChannelViewHolder>(ItemDiffCallback<Option>()) {

    var onItemClick: ((Option) -> Unit)? = null

    inner class ChannelViewHolder(val binding: FrameImageBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = parent.getInflater().inflate(R.layout.square_image, parent, false)

        return ChannelViewHolder(FrameImageBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val item = getItem(position)
        // The listener keeps the item bound here but reads onItemClick only when tapped, so a
        // handler set after binding still gets the tap, and a null handler ignores it.
        holder.binding.root.setOnClickListener { onItemClick?.invoke(item) }

        holder.binding.imageView.apply {
            setImageResource(item.icon)
            // -1 leaves the icon untinted
            ImageViewCompat.setImageTintList(this, if (item.color != -1) ColorStateList.valueOf(item.color) else null)
        }
    }

    fun submit(items: List<Option>) {
        submitList(items)
    }
}
