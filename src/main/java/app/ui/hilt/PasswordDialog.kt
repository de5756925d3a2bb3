package app.ui.hilt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.FormBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.settings.SettingsViewModel
import kotlin.reflect.KProperty

/** The preferences the password dialog writes the new parental PIN to. */
typealias PreferenceHolder = app.filemanager.FileManagerPinViewModel

/**
 * Sets the parental PIN: the PIN and its confirmation; saving (ClickHandler kind 0) stores it and
 * tells the settings screen, whose view model it shares.
 */
class PasswordDialog : HiltFragment() {

    @JvmField
    val preferenceHolder: Lazy<PreferenceHolder> = viewModels<PreferenceHolder>()

    @JvmField
    val settingsViewModel: Lazy<SettingsViewModel> =
        viewModels<SettingsViewModel>(ownerProducer = { SwitchSupplier(0, this).invoke() as androidx.lifecycle.ViewModelStoreOwner })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FormBinding.bind(view)
        binding.firstButton.setOnClickListener(ClickHandler(binding, 0, this))
        binding.secondButton.setOnClickListener { dismiss() }
    }

    companion object {
        @JvmField
        val delegatedProperties: Array<KProperty<Any>> = arrayOf()
    }
}
