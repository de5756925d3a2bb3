package app.paging

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** A paged grid's adapter; [differ] reads the pages loaded so far. */
abstract class PagingAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagingDataAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    val differ = Differ()

    inner class Differ {
        /** How many items the loaded pages hold (placeholders included). */
        fun count(): Int = itemCount

        /** The item at [position]; null for a placeholder not loaded yet. */
        fun item(position: Int): T? = getItem(position)
    }
}
