/*
 * Shows a list of menu entries in a full-screen dialog and acts on the one picked. Entries enter
 * through setMenuItems, submitItems or the menuItems setter and go into a lazily created
 * ListAdapter, so they can be given before the dialog is shown. A row click sends its position
 * back to the dialog, which looks the entry up and either opens its sub menu or runs the entry's
 * action. In that second case it then calls onItemSelected and closes. Set title before the view
 * is created, because it is read only once.
 */
package app.dialog

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.leanback.widget.VerticalRecyclerView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameViewTextBinding
import app.binding.GroupImageTextBinding
import app.coroutines.configureRowAlignment
import app.coroutines.getInflater
import app.main2.BaseViewHolder
import app.settings.ContextMenu
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Menu
import ui.diff.ItemDiffCallback

class ContextMenuDialog : FullScreenDialog() {
    /**
     * Binds the view returned by onCreateView when first read, so it may only be used while that
     * view exists.
     */
    private val binding by viewBinding(FrameViewTextBinding::bind)

    private val adapter by lazy { MenuAdapter() }

    var title: String = ""

    var onItemSelected: ((Menu) -> Any?)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This binding is used only to reach the root; the delegated binding above binds the same
        // view again on first use.
        return FrameViewTextBinding.bind(
            inflater.inflate(R.layout.dialog_context_menu, container, false)
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The position can be stale or RecyclerView.NO_POSITION (-1); getOrNull then returns null
        // and the click is ignored.
        adapter.onItemClick = { position ->
            val item = adapter.currentList.getOrNull(position)
            // An entry with a sub menu opens it over this one (DispatchingCallback kind 2).
            if (item != null && item.subMenu.isNotEmpty()) app.auth.DispatchingCallback(2, this)(item)
            else if (item != null) {
                // The entry's own action runs first, then the dialog's listener, and only then
                // does the dialog close; dismissAllowingStateLoss does not throw if the state is
                // already saved.
                item.clickAction?.invoke(item)
                onItemSelected?.invoke(item)
                dismissAllowingStateLoss()
            }
        }
        binding.titleText.text = title
        // The layout's content view must be a RecyclerView, or this cast throws.
        val rv = binding.contentView as RecyclerView
        rv.adapter = adapter
        // Only the leanback grid takes the single column and row alignment; a plain RecyclerView
        // keeps its layout settings.
        if (rv is VerticalRecyclerView) {
            rv.setNumColumns(1)
            rv.configureRowAlignment(40f, 2)
        }
    }

    // Plain menu entries are wrapped so the adapter only holds ContextMenu items.
    fun setMenuItems(items: List<Menu>) {
        submitItems(items.map { if (it !is ContextMenu) ContextMenu(it.id, it.title) else it }
            .toMutableList())
    }

    /**
     * Replaces the whole list; ItemDiffCallback decides which rows change.
     */
    fun submitItems(value: List<ContextMenu>) {
        adapter.submitList(value)
    }

    /**
     * Reads back the wrapped ContextMenu items, not the list that was passed in; the JvmName
     * values fix the accessor names Java callers see.
     */
    var menuItems: List<Menu>
        @JvmName("getMenuList") get() = adapter.currentList
        @JvmName("putMenuItems") set(value) = setMenuItems(value)

    /**
     * Alias for title; changing it after the view exists does not update the shown text.
     */
    var menuTitle: String
        get() = title
        set(value) {
            title = value
        }

    /** Closes the menu (the overlay-permission step closes it before leaving for the system screen). */
    fun dismissDialog() = dismiss()

    /**
     * Empties the list through the same diffing path as any other submit.
     */
    fun clearMenu() {
        adapter.submitList(emptyList())
    }

    class MenuAdapter : ListAdapter<ContextMenu, MenuAdapter.MenuViewHolder>(
        ItemDiffCallback()
    ) {
        /**
         * Set by the dialog in onViewCreated; clicks before that are dropped.
         */
        var onItemClick: ((Int) -> Unit)? = null

        /**
         * Made public so code outside the adapter can read an entry by position.
         */
        public override fun getItem(position: Int): ContextMenu = super.getItem(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            return MenuViewHolder(GroupImageTextBinding.inflate(parent.getInflater(), parent, false))
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            val menu = getItem(position) ?: return
            holder.binding.textView.text = menu.menuTitle
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // an entry has a sub menu.
            if (menu.subMenu.isEmpty()) {
                holder.binding.imageView.visibility = View.INVISIBLE
            } else {
                holder.binding.imageView.visibility = View.VISIBLE
                ImageViewCompat.setImageTintList(
                    holder.binding.imageView, ColorStateList.valueOf(
                        ContextCompat.getColor(holder.binding.root.context, R.color.textColor)
                    )
                )
            }
        }

        inner class MenuViewHolder(val binding: GroupImageTextBinding) :
            BaseViewHolder(binding.root) {
            init {
                // The listener is attached once per holder and reads bindingAdapterPosition at
                // click time, so it stays right after rows are rebound or moved.
                binding.root.setOnClickListener { onItemClick?.invoke(bindingAdapterPosition) }
            }
        }
    }
}
