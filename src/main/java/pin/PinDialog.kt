package pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.DialogPinBinding
import app.ui.pin.BaseDialogFragment
import app.ui.pin.PinViewModel
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.settings.SettingsViewModel
import settings.vpn.ActionClickListener
import kotlin.reflect.KProperty

/**
 * Turns the parental control off: the current PIN is asked for; the right one clears it
 * (settings/vpn ActionClickListener kind 1) and the settings screen, whose view model it shares,
 * rebuilds its rows.
 */
class PinDialog : BaseDialogFragment() {

    val viewModel by viewModels<PinViewModel>()

    val settingsViewModel by viewModels<SettingsViewModel>(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_pin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = DialogPinBinding.bind(view)
        binding.button.setOnClickListener(ActionClickListener(this, 1, binding))
    }

    companion object {
        @JvmField
        val delegatedProperties: Array<KProperty<Any>> = arrayOf()
    }
}
