package app.themes

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GroupImageTitleBinding
import app.coroutines.getInflater
import coil.load
import com.welbera.dataprovider.models.AppTheme

/**
 * The theme store's grid: each theme's preview image and name. A row taking the focus goes to
 * [selectListener], a click to [clickListener], each with the row's theme.
 */
class ThemePickerFragment : RecyclerView.Adapter<ThemePickerFragment.ThemeViewHolder>() {

    var selectListener: ((Any?) -> Any?)? = null
    var clickListener: ((Any?) -> Any?)? = null

    private var themes: List<AppTheme> = emptyList()

    /** The row that takes the focus when the grid is laid out; NO_POSITION for none. */
    var highlighted = RecyclerView.NO_POSITION
        private set

    fun setItems(items: List<*>) {
        themes = items.filterIsInstance<AppTheme>()
        notifyDataSetChanged()
    }

    fun highlightFirstItem() {
        highlighted = if (themes.isEmpty()) RecyclerView.NO_POSITION else 0
        if (highlighted == 0) notifyItemChanged(0)
    }

    override fun getItemCount(): Int = themes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder =
        ThemeViewHolder(GroupImageTitleBinding.inflate(parent.getInflater(), parent, false))

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val theme = themes[position]
        holder.binding.titleView.text = theme.name
        holder.binding.imageView.load(theme.previewImage)
        holder.binding.root.isFocusable = true
        holder.binding.root.setOnClickListener { clickListener?.invoke(theme) }
        holder.binding.root.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) selectListener?.invoke(theme)
        }
        if (position == highlighted) holder.binding.root.requestFocus()
    }

    class ThemeViewHolder(val binding: GroupImageTitleBinding) : RecyclerView.ViewHolder(binding.root)
}
