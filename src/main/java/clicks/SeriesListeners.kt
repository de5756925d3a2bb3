package clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.series.SeriesAdapter

/** A grid cell clicked (kind 1: a series cell): the adapter's focus listener (EventCallback 1: the series opens) gets its item. */
class MessageClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int,
    private val adapter: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (adapter as SeriesAdapter).itemAt(holder)?.let { adapter.focusListener?.invoke(it) }
        }
    }
}

/** A grid cell long-pressed (kind 1: a series cell): the adapter's long-click listener gets its item. */
class MessageLongClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int,
    private val adapter: Any
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean = when (kind) {
        1 -> (adapter as SeriesAdapter).itemAt(holder)?.let { adapter.longClickListener?.invoke(it); true } ?: false
        else -> false
    }
}
