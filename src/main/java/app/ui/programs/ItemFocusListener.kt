package app.ui.programs

import android.view.View

class ItemFocusListener(
        val adapter: ShowDetailsViewModel,
        val holder: ShowDetailsViewModel.ProgramViewHolder
) : View.OnFocusChangeListener {

    /**
     * Acts only when the item gains focus; losing focus does nothing.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            adapter.focusListener?.invoke(adapter.currentList[holder.bindingAdapterPosition])
        }
    }
}
