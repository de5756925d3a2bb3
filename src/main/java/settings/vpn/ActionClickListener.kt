/*
 * Routes clicks from four unrelated screens through one listener, chosen by `closureId`.
 * `closureObj` and `closureArg` are cast to the types that id expects, so the owner and the
 * argument must match the id given at construction. Id 0 fetches VPN servers and shows a picker
 * that writes the chosen server into `VpnViewModel.state`. Id 1 checks the entered parental PIN.
 * Id 2 forwards a context-menu row click, and any other id forwards a channel row click.
 */
package settings.vpn

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.DialogConfigureVpnBinding
import app.binding.DialogPinBinding
import app.dialog.ContextMenuDialog
import app.settings.ContextMenu
import app.state2.cacheWrite
import channellist.ChannelAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pin.PinDialog

class ActionClickListener(
    private val closureObj: Any,
    private val closureId: Int,
    private val closureArg: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (closureId) {
            0 -> {
                val captures = closureObj as ConfigureVpnDialog
                val binding = closureArg as DialogConfigureVpnBinding
                captures.lifecycleScope.launch {
                    // The progress indicator shows while the server list loads. It is hidden again
                    // either on failure or after the picker is shown.
                    binding.progress.visibility = View.VISIBLE
                    // The server list is fetched on the IO dispatcher. If it throws, the progress
                    // indicator is hidden and the coroutine ends.
                    val r = try {
                        withContext(Dispatchers.IO) { captures.viewModel.repository.getVpnServersCoroutine() }
                    } catch (e: Exception) {
                        // Cancellation is rethrown so that the coroutine stops when the lifecycle
                        // scope ends, instead of being handled as a failed fetch.
                        if (e is CancellationException) throw e
                        binding.progress.visibility = View.GONE
                        return@launch
                    }
                    // show dialog
                    withContext(Dispatchers.Main) {
                        val dialog = ContextMenuDialog().apply { title = "Choose VPN Server" }
                        // Each server becomes a menu entry keyed by its id. The lambda runs only
                        // when that entry is picked.
                        val items = r.map { server -> ContextMenu(server.id, server.name) {
                            val current = captures.viewModel.state
                            current.update {
                                // Only the server slot is replaced, so a username and password
                                // already typed stay in the state. The dialog's state collector
                                // then shows the new server name.
                                it.copy(first = server)
                            }
                            dialog.dismiss()
                        } }
                        dialog.submitItems(items)
                        dialog.show(captures.childFragmentManager, null)
                        binding.progress.visibility = View.GONE
                    }
                }
            }
            1 -> {
                val captures = closureObj as PinDialog
                val viewModel = captures.viewModel
                val editText = (closureArg as DialogPinBinding).pinInput
                val enteredText = editText.text.toString()
                // On a wrong PIN the input is cleared and an error is shown, and the dialog stays
                // open for another try.
                if (!viewModel.settings.parentalPin.equals(enteredText)) {
                    editText.setText("")
                    editText.error = "Please enter valid PIN"
                } else {
                    cacheWrite(captures.viewModel.settings.store.entry(" parental_pin"), "")
                    // The unlock flag is set before dismissing, so observers of `pinUnlocked` see
                    // it when the dialog closes.
                    captures.settingsViewModel.pinUnlocked.value = true
                    captures.dismiss()
                }
            }
            2 -> {
                val captures = closureObj as ContextMenuDialog.MenuAdapter
                captures.onItemClickListener?.onItemClick(captures.getItem((closureArg as ContextMenuDialog.MenuAdapter.MenuViewHolder).bindingAdapterPosition))
            }
            else -> {
                val captures = closureObj as ChannelAdapter
                // The adapter's `getItem` may return null for this position. In that case
                // `item?.let` skips the call and no channel click is sent.
                val item = captures.getItem((closureArg as ChannelAdapter.ChannelViewHolder).bindingAdapterPosition)
                item?.let {
                    captures.listener?.onChannelClick(it)
                }
            }
        }
    }
}
