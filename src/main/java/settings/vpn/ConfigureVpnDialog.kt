/*
 * Dialog for choosing a VPN server and entering credentials. `VpnViewModel.state` drives the UI.
 * The server row and save button change that state through the shared click listeners, and saving
 * persists it.
 */
package settings.vpn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.DialogConfigureVpnBinding
import app.coroutines.launchFlowIn
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R

class ConfigureVpnDialog : BaseDialog() {
    val binding: DialogConfigureVpnBinding by viewBinding(DialogConfigureVpnBinding::bind)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_configure_vpn, container, false)
    }

    val viewModel: VpnViewModel by viewModels<VpnViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ui = binding
        ui.progress.visibility = View.GONE
        // Every state emission rewrites both inputs. The server label changes only when a server
        // is set, so a null server keeps the previous label.
        viewModel.state.launchFlowIn(lifecycleScope, { state ->
            state.first?.let {
                ui.serverText.text = it.name
                ui.serverText.tag = it
            }
            ui.usernameInput.setText(state.second)
            ui.passwordInput.setText(state.third)
        })
        // Id 0 of each listener expects a different argument order: the dialog then the binding
        // here, and the binding then the dialog on the next line.
        ui.serverRow.setOnClickListener(ActionClickListener(this, 0, ui))
        ui.saveButton.setOnClickListener(ConfigureClickListener(ui, 0, this))
        // Init viewmodel state with existing settings
        viewModel.settings.vpnServer?.let {
            viewModel.state.value = Triple(it.server, it.username, it.password)
        }
    }
}
