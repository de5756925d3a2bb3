/*
 * Shows category rows with the name and, for locked categories, a lock icon. The row being
 * reordered is marked selected. Each holder wires click and long-click listener objects that read
 * the adapter's callback fields, and a drag resubmits a reordered copy of the current list.
 */
package app.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.GroupImageTitleBinding
import app.coroutines.getInflater
import app.listeners.LongClickListener
import app.main2.BaseViewHolder
import ui.diff.ItemDiffCallback
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Category

class CategoryAdapter : ListAdapter<Category, CategoryAdapter.CategoryViewHolder>(ItemDiffCallback<Category>()) {
    var categoryClickListener: ((Category) -> Unit)? = null
    var longClickListener: ((Category) -> Unit)? = null
    var categoryFocusListener : ((Category) -> Unit)? = null
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        getItem(position)?.let { category ->
            holder.binding.apply {
                titleView.text = category.categoryName
                // Holders are recycled, so the drawable is cleared explicitly for unlocked rows;
                // otherwise a stale lock icon could remain.
                if (category.locked)
                    imageView.setImageResource(R.drawable.ic_lock_outline)
                else
                    imageView.setImageDrawable(null)
                root.isSelected = position == boundSelection
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
            CategoryViewHolder(GroupImageTitleBinding.inflate(parent.getInflater(), parent, false))

    /** The row being moved while reordering; NO_POSITION when none. */
    var boundSelection = RecyclerView.NO_POSITION
        private set

    /**
     * Made public and null-safe: getOrNull returns null for a position outside the list, such as
     * NO_POSITION, instead of throwing.
     */
    public override fun getItem(position: Int): Category? = currentList.getOrNull(position)

    /** Marks the row at [position] as the one being moved (reorder mode). */
    fun addBoundSelection(position: Int) {
        val previous = boundSelection
        boundSelection = position
        // Both the old and the new row are rebound so the old highlight clears. Moving from 2 to 5
        // refreshes rows 2 and 5, and a NO_POSITION side is skipped.
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        if (position != RecyclerView.NO_POSITION) notifyItemChanged(position)
    }

    /** A drag moved a row: the list shown follows the move. */
    fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val list = currentList.toMutableList()
        // removeAt shifts the later rows first. Moving 1 to 3 in [A,B,C,D] removes B to give
        // [A,C,D], then inserts at 3 to give [A,C,D,B].
        list.add(toPosition, list.removeAt(fromPosition))
        // A new list object is submitted because ListAdapter ignores resubmitting the same
        // instance.
        submitList(list)
    }

    inner class CategoryViewHolder(val binding: GroupImageTitleBinding) : BaseViewHolder(binding.root) {

        init {
            binding.root.run {
                // Kind 1 selects the long-click path and kind 0 the category click path of these
                // listeners.
                setOnLongClickListener(LongClickListener(this@CategoryAdapter, this@CategoryViewHolder, 1))
                setOnClickListener(ItemClickListener(this@CategoryViewHolder,0,this@CategoryAdapter))
            }
        }

    }
}
