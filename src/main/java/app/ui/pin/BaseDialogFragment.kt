package app.ui.pin

import androidx.fragment.app.DialogFragment
import com.welbera.androidiptv.R

/** The settings' small dialogs: a floating dialog in the app's dialog style. */
abstract class BaseDialogFragment : DialogFragment() {
    override fun getTheme() = R.style.Theme_StreamX_Dialog_Settings
}
