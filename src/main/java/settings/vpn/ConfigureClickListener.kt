/*
 * Handles save, submit and send buttons, switched on `closureId`. For ids 0 and 1 the binding is
 * `closureObj` and the dialog is `closureArg`, which is the reverse of `ActionClickListener`. Id 0
 * checks and saves the VPN configuration, id 1 passes report text to the dialog's callback, and
 * any other id sends the search input as a chat message.
 */
package settings.vpn

import android.view.View
import android.widget.Toast
import app.binding.ButtonEditTextBinding
import app.binding.DialogConfigureVpnBinding
import app.binding.SearchResultsBinding
import app.chat.ChatFragment
import app.dialog.ReportStreamDialog
import app.settings.ConfiguredVpn
import app.state2.cacheWrite

class ConfigureClickListener(
    private val closureObj: Any,
    private val closureId: Int,
    private val closureArg: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (closureId) {
            0 -> {
                val binding = closureObj as DialogConfigureVpnBinding
                val username = binding.usernameInput.text.toString()
                val password = binding.passwordInput.text.toString()
                val captures = closureArg as ConfigureVpnDialog
                // validate server
                val server = captures.viewModel.state.value.first
                // The checks run in order: server, then username, then password. The first one
                // that fails shows its toast and returns, so nothing is saved. Blank means empty
                // or whitespace only, so "  " is rejected.
                if (server == null) {
                    Toast.makeText(captures.requireContext(), "Please select a server", Toast.LENGTH_SHORT).show()
                    return
                }
                if (username.isBlank()) {
                    Toast.makeText(captures.requireContext(), "Please enter username", Toast.LENGTH_SHORT).show()
                    return
                }
                if (password.isBlank()) {
                    Toast.makeText(captures.requireContext(), "Please enter password", Toast.LENGTH_SHORT).show()
                    return
                }
                val current = captures.viewModel.state
                // The state is updated before it is saved. The dialog's collector therefore
                // re-sets both inputs to the same text.
                current.value = current.value.copy(second = username, third = password)
                // The `!!` relies on the null check above. The `copy` on the previous line keeps
                // `first` unchanged.
                cacheWrite(captures.viewModel.settings.store.entry("vpn_server"), ConfiguredVpn(
                    server = current.value.first!!,
                    username = username,
                    password = password
                ))
                Toast.makeText(captures.requireContext(), "Configuration Saved", Toast.LENGTH_SHORT).show()
                captures.dismiss()
            }
            1 -> {
                val binding = closureObj as ButtonEditTextBinding
                val enteredText = binding.inputField.text.toString()
                val captures = closureArg as ReportStreamDialog
                // `onReport` may be null, in which case no report is sent, but the dialog is
                // dismissed either way.
                captures.onReport?.invoke(enteredText)
                captures.dismiss()
            }
            else -> {
                val binding = closureArg as SearchResultsBinding
                val enteredText = binding.searchInput.text.toString()
                (closureObj as ChatFragment).sendMessage(enteredText)
            }
        }
    }
}
