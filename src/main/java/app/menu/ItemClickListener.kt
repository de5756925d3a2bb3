package app.menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.R

/**
 * Click handler whose kind decides how owner and target are cast. Kind 0 serves a category row: on
 * phones outside reorder mode it calls the adapter's click callback, and otherwise its focus
 * callback. Any other kind serves a menu row and passes the position and item to the adapter's
 * sports action when one is set.
 */
class ItemClickListener(
    val owner: Any,
    val kind: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                val holder = owner as CategoryAdapter.CategoryViewHolder
                val adapter = target as CategoryAdapter
                // Tablets and reorder mode both send the click to the focus callback instead.
                if (!ParentalCategoriesDialog.shouldReorder && !holder.binding.root.context.resources.getBoolean(
                        R.bool.isTablet
                    )
                ) {
                    // getItem returns null for a holder with no adapter position, so such a click
                    // does nothing.
                    adapter.getItem(holder.bindingAdapterPosition)?.let { item ->
                        adapter.categoryClickListener?.invoke(item)
                    }
                } else {
                    adapter.getItem(holder.bindingAdapterPosition)?.let { item ->
                        adapter.categoryFocusListener?.invoke(item)
                    }
                }
            }
            else -> {
                val adapter = owner as MenuAdapter
                adapter.sportsClickAction?.let { action ->
                    val holder = target as MenuAdapter.MenuViewHolder
                    // A row that no longer has an adapter position returns before the action runs.
                    if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    action.invoke(holder.bindingAdapterPosition, adapter.getItem(holder.bindingAdapterPosition))
                }
            }
        }
    }
}
