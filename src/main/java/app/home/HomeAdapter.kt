/*
 * Binds the items of one home-screen row to one of two holders, chosen by the item's runtime type:
 * movies, series and history entries get a poster holder with a watched icon, and all others get
 * an image-and-title holder. getItemViewType picks the type number, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder calls its bind. Bind attaches fresh focus, click and
 * long-click listeners that get this adapter, the holder and, for most of them, the item. It then
 * starts an asynchronous Coil image load. The focus and click handlers on the adapter are set from
 * outside by RowsAdapter.
 */
package app.home

import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.actions.MediaClickListener
import app.binding.GroupImageTitleBinding
import app.binding.IconRowBinding
import app.coroutines.getInflater
import app.focus.FocusListener
import app.listeners.WatchedClickListener
import app.listeners.WatchedFocusListener
import app.listeners.WatchedLongClickListener
import app.main2.BaseViewHolder
import app.paging.PagedAdapter
import ui.diff.ItemDiffCallback
import ui.sports.ActionHandler

import coil.Coil
import coil.request.ImageRequest

import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppNotification
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.Trending

/**
 * Items are typed Any, so every decision about how an item looks is made by runtime type checks in
 * getItemViewType and in the holders' bind.
 */
class HomeAdapter: PagedAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * Copied in by RowsAdapter.createSubAdapter; the listeners built in bind receive this adapter
     * and so can reach these handlers through it.
     */
    var focusListener: FocusListener? = null
    var clickListener: ActionHandler? = null

    /**
     * Both holders extend this base, so onBindViewHolder can cast whatever holder it gets and call
     * bind without checking which kind it is.
     */
    abstract class ItemHolder(view: View): BaseViewHolder(view) {
        abstract fun bind(item: Any?)
    }

    inner class MediaHolder(val binding: GroupImageTitleBinding)
        : ItemHolder(binding.root) {

        init {
            // The items stand side by side in their row, each as wide as its image and title, and
            // the remote can move onto them.
            binding.root.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.root.isFocusable = true
        }

        /**
         * A null item returns before anything is touched, so a reused holder keeps the listeners,
         * image and title of the item it showed before.
         */
        override fun bind(item: Any?) {
            item?: return
            with(binding) {
                // Every bind builds new listeners holding this item and replaces those from the
                // holder's previous bind, so focus and clicks refer to the item now shown.
                root.setOnFocusChangeListener(MediaFocusListener(this@HomeAdapter, this@MediaHolder, item, this))
                root.setOnClickListener(MediaClickListener(this@HomeAdapter, this@MediaHolder, item, 1))
                root.setOnLongClickListener(MediaLongClickListener(this@HomeAdapter, this@MediaHolder, item))
                
                // Handle different types of items
                val title = binding.titleView
                val logoView = binding.imageView
                
                // The branches differ only in which field supplies the image and which the title.
                // The request is enqueued, so the image arrives after bind returns; the
                // placeholder shows meanwhile, and the error drawable replaces it if loading
                // fails.
                when (item) {
                    is AppNotification -> {
                        val image = item.backdrop
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(250, 150)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)

                        title.text = item.title
                    }
                    is Trending -> {
                        val image = item.backdrop
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(250, 150)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)

                        title.text = item.title
                    }
                    is AppItem -> {
                        val image = item.banner
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(250, 150)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)

                        title.text = item.name
                    }
                    is SectionItem -> {
                        val image = item.backdropImage
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(250, 150)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)
                        
                        title.text = item.title
                    }
                    is MovieResult -> {
                        val image = item.streamIcon
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(250, 150)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)
                        
                        title.text = item.name
                    }
                    is SeriesResult -> {
                        val image = item.cover
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(250, 150)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)
                        
                        title.text = item.name
                    }
                    is ChannelResult -> {
                        val image = item.streamIcon
                        val imageLoader = Coil.imageLoader(logoView.context)
                        // Channel icons are decoded square, 200 by 200, unlike the wide frames of
                        // the other branches.
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(200, 200)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)
                        
                        title.text = item.name
                    }
                    is History -> {
                        val image = item.cover
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(250, 150)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)
                        
                        title.text = item.title
                    }
                    else -> {
                        // Items of any type not matched above show this drawable itself as their
                        // image, while the title view keeps whatever text it had.
                        val image = R.drawable.ic_football
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(250, 150)
                            .placeholder(R.drawable.ic_football)
                            .error(R.drawable.ic_football)
                            .build()
                        imageLoader.enqueue(request)
                        // Don't update text for unknown types
                    }
                }
            }
        }
    }

    /**
     * Holder for view type 1. It has no init block, so its root keeps the size and focusability of
     * the inflated layout.
     */
    inner class WatchedHolder(val binding: IconRowBinding): ItemHolder(binding.root) {

        /**
         * Unlike MediaHolder.bind, this does not stop on a null item: listeners are still built
         * with null, and the view falls into the else branch.
         */
        override fun bind(item: Any?) {
            with(binding) {
                root.setOnFocusChangeListener(WatchedFocusListener(item, this@HomeAdapter, this@WatchedHolder, 2))
                root.setOnClickListener(WatchedClickListener(item, this@HomeAdapter, this@WatchedHolder, 1))
                // The long-click listener gets only the adapter and holder, not the item.
                root.setOnLongClickListener(WatchedLongClickListener(this@HomeAdapter, this@WatchedHolder, 2))

                val logoView = binding.logoView
                val iconView = binding.iconView
                
                when (item) {
                    is MovieResult -> {
                        val image = item.streamIcon
                        val imageLoader = Coil.imageLoader(logoView.context)
                        // Posters are decoded to a tall 200 by 300 frame, with the placeholder
                        // drawable both while loading and on failure.
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder)
                            .size(200, 300)
                            .build()
                        imageLoader.enqueue(request)
                        
                        // The icon shows only when watchStatus equals exactly "watched"; any other
                        // value, null included, hides it, which also clears an icon left visible
                        // by the holder's previous item.
                        iconView.isVisible = item.watchStatus == "watched"
                    }
                    is SeriesResult -> {
                        val image = item.cover
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder)
                            .size(200, 300)
                            .build()
                        imageLoader.enqueue(request)
                        
                        iconView.isVisible = item.watchStatus == "watched"
                    }
                    is History -> {
                        val image = item.cover
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder)
                            .size(200, 300)
                            .build()
                        imageLoader.enqueue(request)
                        
                        // History entries never show the watched icon.
                        iconView.isVisible = false
                    }
                    else -> {
                        // This branch sets no placeholder or error drawable and leaves iconView's
                        // visibility as the previous item left it.
                        val image = R.drawable.placeholder
                        val imageLoader = Coil.imageLoader(logoView.context)
                        val request = ImageRequest.Builder(logoView.context)
                            .data(image)
                            .target(logoView)
                            .size(200, 300)
                            .build()
                        imageLoader.enqueue(request)
                    }
                }
            }
        }
    }

    /**
     * These numbers must match onCreateViewHolder, where 1 builds a WatchedHolder and anything
     * else a MediaHolder. For example, a MovieResult gets the poster holder, while an AppItem or a
     * null item gets 0 and the image-and-title holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when(item) {
            is MovieResult -> 1
            is SeriesResult -> 1
            is History -> 1
            else -> 0
        }
    }

    /**
     * The cast holds because onCreateViewHolder returns only ItemHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                WatchedHolder(
                    IconRowBinding.inflate(
                        parent.getInflater(),
                        parent,
                        false
                    )
                ).apply {
                    // The poster fits its row, which is shorter on a TV's Home (under the live preview).
                    val room = parent.layoutParams.height - binding.root.paddingTop - binding.root.paddingBottom
                    // Parent height 300 with paddings 10 and 10 gives room 280, so a 200 by 300
                    // logo becomes 186 by 280; integer division keeps the aspect ratio within a
                    // pixel. The resize happens only when room is positive and below the logo's
                    // height. A negative parent height, as with WRAP_CONTENT or MATCH_PARENT, or a
                    // row taller than the logo leaves the size alone.
                    binding.logoView.layoutParams.run { if (room in 1 until height) { width = width * room / height; height = room } }
                }
            }
            else -> {
                MediaHolder(
                    GroupImageTitleBinding.inflate(
                        parent.getInflater(),
                        parent
                    )
                )
            }
        }
    }
}
