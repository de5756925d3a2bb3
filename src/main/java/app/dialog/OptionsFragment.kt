package app.dialog

import androidx.fragment.app.DialogFragment

/**
 * A dialog offering two actions on [item]: its primary and secondary buttons
 * (ControllerClickListener / MultiActionClickListener, kind 0) call back with the item and the
 * button's index, 0 or 1.
 */
open class OptionsFragment : DialogFragment() {
    @JvmField
    var item: Any? = null

    @JvmField
    var onPrimaryClick: ((Any?, Int) -> Unit)? = null

    @JvmField
    var onSecondaryClick: ((Any?, Int) -> Unit)? = null
}
