/*
 * Shows episodes as icon tiles in a RecyclerView, with ListAdapter diffing updates to the list.
 * Each bind wires focus, click and long click on the tile root to three optional handlers. It also
 * loads the cover image with Coil and sets a watched badge and the episode number. Each handler
 * receives the holder's adapter position, read when the event fires, and the bound episode.
 */
package app.episodes

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconItemBinding
import app.coroutines.getInflater
import app.dispatch.DialogActionHandler
import app.dispatch.FragmentActionHandler
import app.dispatch.SelectionHandler
import coil.Coil
import coil.request.ImageRequest
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Episode
import ui.diff.ItemDiffCallback

class EpisodeAdapter :
    ListAdapter<Episode, RecyclerView.ViewHolder>(ItemDiffCallback<Episode>()) {

    var clickListener: SelectionHandler? = null
    var longClickListener: DialogActionHandler? = null
    var focusListener: FragmentActionHandler? = null

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) != null) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = IconItemBinding.inflate(parent.getInflater(), parent, false)
        return EpisodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        val viewHolder = holder as EpisodeViewHolder
        val item = getItem(position)
        val binding = viewHolder.binding
        // Listeners are set again on every bind because holders are recycled, which replaces the
        // ones captured for an earlier item.
        binding.root.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                // A focused episode is selected (its details); a clicked one plays (the screen's episode click handler).
                if (hasFocus) item?.let { clickListener?.invoke(viewHolder.bindingAdapterPosition, it) }
            }
        binding.root.setOnClickListener {
            item?.let { focusListener?.invoke(viewHolder.bindingAdapterPosition, it) }
        }
        // Returning true consumes the long press, so no click follows; unlike the other two
        // handlers, this one fires even for a null item.
        binding.root.setOnLongClickListener {
            longClickListener?.invoke(viewHolder.bindingAdapterPosition, item)
            true
        }

        val imageView = binding.imageView
        val cover = item?.info?.cover
        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
        request.data(cover)
        request.target(imageView)
        // The same drawable shows while loading and when loading fails.
        request.error(R.drawable.all_channels)
        request.placeholder(R.drawable.all_channels)
        // Requests a 300 by 200 image rather than the view's measured size.
        request.size(300, 200)
        imageLoader.enqueue(request.build())

        // Only the exact status string "watched" shows the badge.
        binding.iconView.isVisible = item?.status == "watched"

        binding.titleText.apply {
            // Example: episode 3 shows "3", while a negative number or a null item hides the text.
            isVisible = item != null && item.episodeNum >= 0
            text = item?.episodeNum.toString()
        }
    }

    inner class EpisodeViewHolder(val binding: IconItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
