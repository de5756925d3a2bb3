/*
 * Shows a PIN-change dialog: a button click checks the first field against the parent fragment's
 * SettingsViewModel and, when it matches, stores the second field as the new PIN. Otherwise it
 * puts an error on the first field.
 */
package app.ui.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.DialogUpdatePinBinding
import com.welbera.androidiptv.main.settings.SettingsViewModel

class UpdatePinDialogFragment : BaseDialogFragment() 
{
    private val binding by viewBinding(DialogUpdatePinBinding::bind)

    val pinViewModel by viewModels<PinViewModel>()

    /**
     * Scoped to the parent fragment, so the PIN check and the update act on the same settings
     * instance the parent uses. requireParentFragment throws if this dialog is not hosted by a
     * fragment.
     */
    val settingsViewModel by viewModels<SettingsViewModel>(ownerProducer = { requireParentFragment() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DialogUpdatePinBinding.bind(inflater.inflate(R.layout.dialog_update_pin, container, false)).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.button.setOnClickListener {
            // Check if PIN code is correct
            val isCorrect = settingsViewModel.isPinCorrect(binding.pinText.text.toString())
            // Saving needs both layouts visible and a matching current PIN. Any other case,
            // including a hidden field, shows the wrong-PIN error instead.
            if (binding.pinTextLayout.isVisible &&
                binding.confirmTextLayout.isVisible && isCorrect
            ) {
                // The current PIN checked, the new one (the second field) replaces it.
                settingsViewModel.setPinCode(binding.confirmTextLayout.editText!!.text.toString())
            }
            else {
                binding.pinTextLayout.error =
                    getString(R.string.wrong_pin_code)
            }
        }
    }

    /** The owner of the settings view model this dialog shares (ValueSupplier kind 2). */
    fun getResult() = requireParentFragment()
}
