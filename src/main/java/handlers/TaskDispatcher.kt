package handlers

import androidx.lifecycle.lifecycleScope
import app.settings.ContextMenu
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import recordings.stopRecording

/**
 * A recording menu's entry run on [recording]; [kind] 5 cancels a scheduled recording: its alarm
 * is cancelled through the recording service and its row marked "canceled".
 */
class TaskDispatcher(
    val fragment: RecordingFragment,
    val recording: Recording,
    val kind: Int
) : (ContextMenu) -> Unit {
    override fun invoke(item: ContextMenu) {
        if (kind == 5) {
            val context = fragment.requireContext().applicationContext
            fragment.stopRecording(recording, false)
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                RecDatabase.getDatabase(context).recordingDao().updateStatus(recording.id, "canceled")
            }
        }
    }
}
