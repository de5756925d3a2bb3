/*
 * Dispatches clicks for several screens through one View.OnClickListener, chosen by the integer
 * kind: 0 EPG setting rows, 1 adding an EPG URL, 2 changing the parental PIN, 3 login, 4
 * favorites, 5 movies, and any other value channels. Each branch casts target and payload to the
 * types its kind expects, so a mismatched pair fails with a ClassCastException on the first click,
 * not at construction. List branches read the holder's position at click time and hand the item
 * there to the adapter's listener. Form branches check text fields in order, mark the first empty
 * one, and only then pass the values on.
 */
package app.ui.list

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonEditBinding
import app.binding.SettingsBinding
import app.binding.ThreeFieldFormBinding
import app.settings.epg.AddEpgDialog
import app.ui.pin.UpdatePinDialogFragment
import adapters.ChannelsAdapter
import com.welbera.androidiptv.login.LoginFragment
import favorites.FavoritesAdapter
import kotlinx.coroutines.launch
import app.ui.movies.MoviesAdapter

// kind selects which adapter, binding or fragment target and payload refer to
class ActionClickListener(
    val target: Any,
    val kind: Int,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = target as EpgItemAdapter
                val holder = payload as EpgItemAdapter.ItemViewHolder
                // A click on a detached holder has no position and is ignored.
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
                // The position is read at click time rather than cached, so the callback gets the
                // row the holder shows now: after the item above is removed, a holder first bound
                // at 3 reports 2.
                adapter.clickCallback?.invoke(holder.bindingAdapterPosition, adapter.getItem(holder.bindingAdapterPosition))
            }
            1 -> {
                val b = target as ButtonEditBinding
                val url = b.editText.text.toString()
                val dialog = payload as AddEpgDialog
                // isBlank rejects whitespace-only input such as "  " as well as empty input.
                if (url.isBlank()) {
                    Toast.makeText(dialog.requireContext(), "Please enter Epg url", Toast.LENGTH_SHORT).show()
                } else {
                    // addEpg runs in the dialog's lifecycleScope, so it is cancelled if the
                    // dialog's lifecycle is destroyed before it finishes.
                    dialog.lifecycleScope.launch { dialog.addEpg(url) }
                }
            }
            2 -> {
                val b = target as ThreeFieldFormBinding
                // The fields map in reverse order: thirdField holds the old PIN and firstField
                // holds the confirmation.
                val oldPin = b.thirdField.text.toString()
                val newPin = b.secondField.text.toString()
                val confirmPin = b.firstField.text.toString()

                // Only the first failing check sets an error, so with both old and new PIN blank
                // only thirdField is marked.
                when {
                    oldPin.isBlank() -> b.thirdField.error = "Please enter old PIN"
                    newPin.isBlank() -> b.secondField.error = "Please enter new PIN"
                    // This check uses isEmpty, so a whitespace-only confirmation passes here and
                    // is then compared with newPin below.
                    confirmPin.isEmpty() -> b.firstField.error = "Please confirm new PIN"
                    else -> {
                        val fragment = payload as UpdatePinDialogFragment
                        when {
                            // The stored PIN is checked first, so a wrong old PIN is reported even
                            // when the new PIN and its confirmation also differ.
                            fragment.pinViewModel.settings.parentalPin != oldPin ->
                                Toast.makeText(fragment.requireContext(), "Invalid Old PIN", Toast.LENGTH_LONG).show()
                            newPin != confirmPin ->
                                Toast.makeText(fragment.requireContext(), "PIN doesn't match", Toast.LENGTH_LONG).show()
                            else -> {
                                // The update, the toast and the pinUpdated signal all run before
                                // dismiss, while requireContext can still be called on the
                                // fragment.
                                fragment.pinViewModel.settings.updateParentalPin(oldPin, newPin)
                                Toast.makeText(fragment.requireContext(), "PIN updated", Toast.LENGTH_LONG).show()
                                fragment.settingsViewModel.pinUpdated.setValue(true)
                                fragment.dismiss()
                            }
                        }
                    }
                }
            }
            3 -> {
                val b = target as SettingsBinding
                val u = b.urlInput.text.toString()
                val p = b.passwordInput.text.toString()
                val un = b.usernameInput.text.toString()
                // Fields are checked as url, password, then username, and performLogin receives
                // them in that same order.
                when {
                    u.isBlank() -> b.urlInput.error = "Enter username"
                    p.isBlank() -> b.passwordInput.error = "Enter Password"
                    un.isBlank() -> b.usernameInput.error = "Enter Login Code"
                    else -> (payload as LoginFragment).performLogin(u, p, un)
                }
            }
            4 -> {
                val adapter = target as FavoritesAdapter
                val holder = payload as FavoritesAdapter.FavoritesViewHolder
                // A click on a detached holder has no position and is ignored.
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
                // items is indexed directly because the NO_POSITION guard above has already
                // returned for detached holders.
                val fav = adapter.items[holder.bindingAdapterPosition]
                adapter.clickListener?.onFavoriteClicked(fav)
            }
            5 -> {
                val holder = payload as MoviesAdapter.MoviesViewHolder
                val pos = holder.bindingAdapterPosition
                val adapter = target as MoviesAdapter
                // A null from movies.getItem(pos) means itemClickListener is not called.
                adapter.movies.getItem(pos)?.let { movie ->
                    adapter.itemClickListener?.invoke(movie)
                }
            }
            else -> {
                val holder = payload as ChannelsAdapter.ChannelViewHolder
                val pos = holder.bindingAdapterPosition
                val adapter = target as ChannelsAdapter
                // Every kind outside 0 to 5 lands here. When peek returns null the click is
                // dropped; otherwise onEvent receives the channel.
                adapter.peek(pos)?.let { channel ->
                    adapter.onEvent(channel)
                }
            }
        }
    }
}
