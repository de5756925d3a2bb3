package app.filepicker

import android.view.View
import app.player.controller.ControllerClickListener
import com.welbera.androidiptv.main.settings.SettingsFragment

/**
 * The file picker's "select" button (kind 0): keeps the folder shown as the recording path and
 * closes the picker, as the shared controller click listener does for a file picker.
 */
class FragmentClickListener(private val fragment: FilePickerFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                ControllerClickListener(2, fragment).onClick(v)
                // The settings screen that opened the picker shows the chosen folder on its tile.
                (fragment.requireParentFragment() as SettingsFragment).buildSettingsItems()
            }
        }
    }
}
