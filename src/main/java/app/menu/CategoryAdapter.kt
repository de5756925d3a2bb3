package app.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.GroupImageTitleBinding
import app.coroutines.getInflater
import app.listeners.LongClickListener
import app.main2.BaseViewHolder
import app.ui.callbacks.EventCallback
import app.ui.callbacks.ResultCallback
import ui.diff.ItemDiffCallback
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Category

class CategoryAdapter : ListAdapter<Category, CategoryAdapter.CategoryViewHolder>(ItemDiffCallback<Category>()) {
    var categoryClickListener: EventCallback<Category>? = null
    var longClickListener: ResultCallback<Category,ParentalCategoriesDialog>? = null
    /**
     * The listener set here is what ItemClickListener calls on tablets or during reordering.
     */
    var categoryFocusListener : DefaultCallback? = null
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        getItem(position)?.let { category ->
            holder.binding.apply {
                titleView.text = category.getCategoryName()
                // Locked categories show a lock icon; others have the image cleared, so a reused
                // view holder never keeps a stale icon.
                if (category.isLocked())
                    imageView.setImageResource(R.drawable.ic_lock_outline)
                else
                    imageView.setImageDrawable(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
            CategoryViewHolder(GroupImageTitleBinding.inflate(parent.getInflater(), parent, false))

    inner class CategoryViewHolder(val binding: GroupImageTitleBinding) : BaseViewHolder(binding.root) {

        // Listeners are attached once per holder, not per bind; the position is read from the
        // holder when clicked, so rebinding needs no new listeners.
        init {
            binding.root.run {
                setOnLongClickListener(LongClickListener(this@CategoryAdapter, this@CategoryViewHolder, 1))
                setOnClickListener(ItemClickListener(this@CategoryViewHolder,0,this@CategoryAdapter))
            }
        }

    }
}
