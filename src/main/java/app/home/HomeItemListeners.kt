package app.home

import android.view.View
import app.binding.GroupImageTitleBinding
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult

/**
 * A home item taking the focus is reported to the adapter's focus listener; its title scrolls
 * (marquee) while it holds the focus.
 */
class MediaFocusListener(
    private val adapter: HomeAdapter,
    private val holder: HomeAdapter.MediaHolder,
    private val item: Any,
    private val binding: GroupImageTitleBinding
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        binding.titleView.isSelected = hasFocus
        if (hasFocus) adapter.focusListener?.invoke(item)
    }
}

/** A long press on a home item opens it, as a click does. */
class MediaLongClickListener(
    private val adapter: HomeAdapter,
    private val holder: HomeAdapter.MediaHolder,
    private val item: Any
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.clickListener?.invoke(holder.bindingAdapterPosition, item)
        return true
    }
}

/** The watch state of a movie / series row ("watching", "watched"), joined from its status. */
val MovieResult.watchStatus: String? get() = status
val SeriesResult.watchStatus: String? get() = status

/** Whether the row wraps around at its ends. */
fun androidx.leanback.widget.HorizontalRecyclerView.setLoopable(loop: Boolean) {
    loopable = loop
}
