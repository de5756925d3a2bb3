/*
 * Tells the adapter's focus callback which program sits under a list row whenever that row gains
 * focus.
 */
package app.ui.programs

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemFocusListener(
        val adapter: ShowDetailsViewModel,
        val holder: ShowDetailsViewModel.ProgramViewHolder
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val position = holder.bindingAdapterPosition
        // NO_POSITION means the holder has no adapter item to report.
        if (hasFocus && position != RecyclerView.NO_POSITION) {
            adapter.focusListener?.invoke(adapter.currentList[position])
        }
    }
}
