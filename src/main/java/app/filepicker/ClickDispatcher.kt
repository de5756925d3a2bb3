/*
 * Routes a click to one of two actions chosen by a fixed id, so one listener class serves both a
 * file picker and a live controller.
 */
package app.filepicker

import android.os.Environment
import android.view.View
import androidx.fragment.app.Fragment
import app.callbacks3.UiCallbackHandler
import app.coroutines.showAudioTrackDialog
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import java.io.File

/** Shared click listener; [id] selects the action run on [fragment]. */
class ClickDispatcher(val id: Int, val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                val filePicker = fragment as FilePickerFragment
                val viewModel = filePicker.viewModel
                // Id 0 casts the fragment to FilePickerFragment and sets currentDir first, because
                // refreshFiles reads it to decide which directory to list.
                val storagePath = Environment.getExternalStorageDirectory().path
                filePicker.currentDir = File(storagePath)
                filePicker.refreshFiles()
            }
            else -> {
                // Every id other than 0 lands here, so the fragment must be a
                // LiveControllerFragment or the cast throws.
                val controller = fragment as LiveControllerFragment
                controller.showAudioTrackDialog(controller.mediaPlayer) { UiCallbackHandler(4)(it) }
            }
        }
    }
}
