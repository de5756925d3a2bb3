package app.series

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A series cell gained focus: the adapter's selection listener gets its item (its details). */
class SeriesFocusListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: SeriesAdapter
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) adapter.itemAt(holder)?.let { adapter.selectionListener?.invoke(it) }
    }
}
