package app.sports.rows

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.GroupImageTitleBinding
import app.coroutines.getInflater
import app.dispatch.SelectionHandler
import app.main2.BaseViewHolder
import coil.load
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.SportsDbEvent
import sports.DialogDismissAction
import sports.SportsItemClickAction
import ui.diff.ItemDiffCallback

/**
 * One row of the sports guide: each item as a poster card (an event's thumbnail, a menu entry's
 * title). A card taking the focus goes to [primaryCallback], a click to [clickCallback] and a long
 * press to [longClickCallback], each with the card's position and item.
 */
class PosterRowAdapter<T : Any> : ListAdapter<T, PosterRowAdapter<T>.ImageRequestBuilder>(ItemDiffCallback()) {

    @JvmField var primaryCallback: SportsItemClickAction? = null
    @JvmField var clickCallback: SelectionHandler? = null
    @JvmField var longClickCallback: DialogDismissAction? = null

    inner class ImageRequestBuilder(val binding: GroupImageTitleBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageRequestBuilder =
        ImageRequestBuilder(GroupImageTitleBinding.inflate(parent.getInflater(), parent).apply {
            // Cards stand side by side in the row, each its poster's size, which the thumbnail and
            // the placeholder (no size of its own) fill alike; the card's focus background frames it.
            root.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            root.resources.getDimensionPixelSize(R.dimen.dp3).let { root.setPadding(it, it, it, it) }
            imageView.layoutParams.width = root.resources.getDimensionPixelSize(R.dimen.sports_card_width)
            imageView.layoutParams.height = root.resources.getDimensionPixelSize(R.dimen.sports_card_height)
        })

    override fun onBindViewHolder(holder: ImageRequestBuilder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            titleView.text = (item as? Menu)?.title ?: ""
            imageView.load((item as? SportsDbEvent.Filter)?.getThumb()) {
                placeholder(R.drawable.placeholder)
                error(R.drawable.placeholder)
            }
            root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) primaryCallback?.invoke(holder.bindingAdapterPosition, item)
            }
            root.setOnClickListener(RowItemClickListener(this@PosterRowAdapter, holder, item, 0))
            root.setOnLongClickListener(RowItemLongClickListener(this@PosterRowAdapter, holder, item))
        }
    }
}
