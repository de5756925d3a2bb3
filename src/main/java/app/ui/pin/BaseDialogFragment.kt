package app.ui.pin

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.welbera.androidiptv.R

/** The settings' small dialogs: a floating dialog in the app's dialog style. */
abstract class BaseDialogFragment : DialogFragment() {
    override fun getTheme() = R.style.Theme_StreamX_Dialog_Settings

    /** The host activity's view-model factory (the app's, which builds the view models with their dependencies). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
