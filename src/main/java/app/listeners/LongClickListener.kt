package app.listeners

import android.view.View
import app.menu.CategoryAdapter

/** A long press on a category row ([kind] 1): the adapter's long-click listener gets the row's category. */
class LongClickListener(
    val adapter: CategoryAdapter,
    val holder: CategoryAdapter.CategoryViewHolder,
    val kind: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val category = adapter.getItem(holder.bindingAdapterPosition) ?: return false
        adapter.longClickListener?.invoke(category)
        return true
    }
}
