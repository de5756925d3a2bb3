package recordings

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.recording.RecordingViewModel
import app.settings.ContextMenu
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.recording.RecordingService
import com.welbera.recording.db.Recording

/** Asks the recording service to stop [recording], deleting its file and row when [delete]. */
internal fun RecordingFragment.stopRecording(recording: Recording, delete: Boolean) {
    val context = requireContext()
    context.startService(
        Intent(context, RecordingService::class.java)
            .setAction(RecordingService.ACTION_STOP)
            .putExtra("id", recording.id)
            .putExtra("delete", delete)
    )
}

/**
 * A recording menu's delete entry: [variant] 0 stops a running recording and deletes it, 1 deletes
 * a finished or canceled one (file and row) through the screen's view model.
 */
class DeleteRecordingAction(
    val fragment: RecordingFragment,
    val recording: Recording,
    val variant: Int
) : (ContextMenu) -> Unit {
    override fun invoke(item: ContextMenu) {
        if (variant == 0) {
            fragment.stopRecording(recording, true)
        } else {
            ViewModelProvider(fragment)[RecordingViewModel::class.java].deleteRecording(recording)
        }
    }
}

/**
 * A recording menu's keep entry: [variant] 0 stops a running recording and keeps what was
 * recorded, 1 plays a finished one.
 */
class KeepRecordingAction(
    val fragment: RecordingFragment,
    val recording: Recording,
    val variant: Int
) : (ContextMenu) -> Unit {
    override fun invoke(item: ContextMenu) {
        if (variant == 0) {
            fragment.stopRecording(recording, false)
        } else {
            fragment.playRecording(recording)
        }
    }
}
