package favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageIconItemBinding
import app.favorites.inject.FavoriteCallback
import app.ui.list.ActionClickListener
import app.ui.list.FocusScaleListener
import app.main2.BaseViewHolder
import app.ui.listeners2.ItemLongClickListener
import coil.Coil
import coil.request.ImageRequest
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.favorites.ContentItemCallback
import com.welbera.androidiptv.main.favorites.FavoriteSection
import com.welbera.dataprovider.models.FavoriteWithData
import java.util.Collections

/**
 * The favourites grid: each cell shows the favourite's icon; a click, a focus change and a long
 * click go to the listeners the fragment sets, and [moveItem] reorders the list while dragging.
 */
open class FavoritesAdapter : RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder>() {

    /** The favourites in their shown order; the order sent to the server is this list's. */
    @JvmField
    var items: ArrayList<FavoriteWithData> = ArrayList()

    /** Gets the long clicks (ItemLongClickListener variant 0). */
    @JvmField
    var callback: FavoriteCallback? = null

    var dragListener: FavoriteCallback? = null
    var favoriteListener: FavoriteCallback?
        get() = callback
        set(value) { callback = value }
    var focusListener: FavoriteCallback? = null
    var clickListener: ContentItemCallback<FavoriteSection>? = null

    fun submitList(list: List<FavoriteWithData>?) {
        items = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    /** Moves the item at [from] to [to]; the caller animates the move. */
    fun moveItem(from: Int, to: Int) {
        if (from !in items.indices || to !in items.indices) return
        if (from < to) {
            for (i in from until to) Collections.swap(items, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(items, i, i - 1)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesViewHolder =
        FavoritesViewHolder(ImageIconItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: FavoritesViewHolder, position: Int) {
        val favorite = items[position]
        val imageView = holder.binding.imageView
        holder.binding.titleText.text = favorite.title
        val request = ImageRequest.Builder(imageView.context)
        request.data(favorite.icon.ifEmpty { null } ?: R.drawable.movie_place_holder)
        request.target(imageView)
        request.placeholder(R.drawable.movie_place_holder)
        request.error(R.drawable.movie_place_holder)
        Coil.imageLoader(imageView.context).enqueue(request.build())
    }

    inner class FavoritesViewHolder(@JvmField val binding: ImageIconItemBinding) : BaseViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ActionClickListener(this@FavoritesAdapter, 4, this))
            binding.root.onFocusChangeListener = FocusScaleListener(this@FavoritesAdapter, 2, this)
            binding.root.setOnLongClickListener(ItemLongClickListener(this@FavoritesAdapter, this, 0))
        }
    }
}
