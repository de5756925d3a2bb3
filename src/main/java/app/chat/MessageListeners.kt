/*
 * Listeners for the chat screen's message rows and its input field. A row click is forwarded to
 * the adapter's callback only for kind 3. Focus changes animate the row's scale. The field's
 * keyboard send or done action, or a released Enter key, passes the typed text to the fragment.
 */
package app.chat

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchResultsBinding

/** A message clicked (kind 3): the adapter's click listener gets it. */
class MessageClickListener(
    private val adapter: MessageAdapter,
    private val kind: Int,
    private val holder: MessageAdapter.MessageViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The position is read at click time, so the lookup uses the row's current place in the
        // list. NO_POSITION means the holder is no longer bound to an item.
        val position = holder.bindingAdapterPosition
        if (kind == 3 && position != RecyclerView.NO_POSITION) {
            adapter.clickListener?.invoke(adapter.currentList[position])
        }
    }
}

/** A focused message is shown a little larger. */
class MessageFocusListener(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.MessageViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // A scale of 1.05 enlarges the focused row by 5% over 150 ms. Losing focus animates it
        // back to 1.
        val scale = if (hasFocus) 1.05f else 1f
        holder.binding.root.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
    }
}

/** The message field's send action sends what was typed. */
class OptionsFragment(
    private val fragment: ChatFragment,
    private val binding: SearchResultsBinding
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Hardware Enter counts only on ACTION_UP, so of the key's down and up events only the
        // release sends.
        val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || enter) {
            fragment.sendMessage(binding.searchInput.text.toString())
            // Returning true consumes the action. Any other action returns false and keeps its
            // default handling.
            return true
        }
        return false
    }
}
