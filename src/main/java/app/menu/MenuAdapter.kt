package app.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.GroupImageTextBinding
import app.coroutines.getInflater
import app.main2.BaseViewHolder
import com.welbera.dataprovider.models.Menu
import ui.diff.ItemDiffCallback

/**
 * A list of menu entries (sections, categories, days, results): each row shows the entry's title
 * and its icon when it has one. A click goes to the sports action with the position, then to the
 * click listeners with the entry; a row taking the focus reports its position and entry.
 */
open class MenuAdapter : ListAdapter<Menu, MenuAdapter.MenuViewHolder>(ItemDiffCallback<Menu>()) {

    var sportsClickAction: ((Int, Menu) -> Unit)? = null
    var onMenuClick: ((Menu) -> Unit)? = null
    var onItemClick: ((Any) -> Unit)? = null
    var onItemSelected: ((Int, Any) -> Any)? = null

    /** On tablets the rows are not focusable by themselves; touch picks them. */
    var tabletMode = false

    public override fun getItem(position: Int): Menu = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(GroupImageTextBinding.inflate(parent.getInflater(), parent, false))
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val menu = getItem(position)
        holder.binding.textView.text = menu.title
        if (menu.icon > 0) {
            holder.binding.imageView.visibility = View.VISIBLE
            holder.binding.imageView.setImageResource(menu.icon)
        } else {
            holder.binding.imageView.visibility = View.GONE
        }
        holder.binding.root.isFocusable = !tabletMode
    }

    inner class MenuViewHolder(val binding: GroupImageTextBinding) : BaseViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { view ->
                ItemClickListener(this@MenuAdapter, 1, this).onClick(view)
                val position = bindingAdapterPosition
                if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    val menu = getItem(position)
                    onMenuClick?.invoke(menu)
                    onItemClick?.invoke(menu)
                }
            }
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                val position = bindingAdapterPosition
                if (hasFocus && position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    onItemSelected?.invoke(position, getItem(position))
                }
            }
        }
    }
}
