package app.main2

import androidx.lifecycle.ViewModel

/** Whether the phone's list / poster toggle was left checked, kept across full screen. */
class FullScreenState : ViewModel() {
    var checked: Boolean = false

    /** Leaving the option full screen clears the kept toggle state. */
    fun setOptionFullScreen(value: Boolean) { checked = value }
}
