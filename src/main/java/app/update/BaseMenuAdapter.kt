/*
 * A RecyclerView list adapter for MenuItem rows, diffed with ItemDiffCallback, that inflates every
 * row as a LinearDividerTextBinding wrapped in an ItemViewHolder. Beside the rows it caches one
 * nested adapter per position, built by the subclass's createSubAdapter on first request, and
 * holds a lazily built RecycledViewPool.
 */
package app.update

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearDividerTextBinding
import app.coroutines.getInflater
import ui.diff.ItemDiffCallback

abstract class BaseMenuAdapter :
    ListAdapter<MenuItem, RecyclerView.ViewHolder>(ItemDiffCallback<MenuItem>()) {
    /**
     * Keyed by adapter position. Nothing in this class removes an entry, so a position keeps its
     * first sub-adapter after the list changes.
     */
    val subAdapters = hashMapOf<Int, RecyclerView.Adapter<out RecyclerView.ViewHolder>>()
    val recycledPool = lazy { RecyclerView.RecycledViewPool() }

    /**
     * The viewType is ignored, so every row gets the same layout and holder type.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = LinearDividerTextBinding.inflate(
            parent.getInflater(),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    abstract fun createSubAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>

    fun getSubAdapter(position: Int): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
        if (!subAdapters.containsKey(position)) {
            createSubAdapter().also { subAdapter ->
                subAdapters[position] = subAdapter
            }
        }
        return subAdapters[position]
    }

    /** A titled row: the title and the row's own list. */
    open inner class RowViewHolder(@JvmField val binding: LinearDividerTextBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ItemViewHolder(binding: LinearDividerTextBinding) : RowViewHolder(binding)
}
