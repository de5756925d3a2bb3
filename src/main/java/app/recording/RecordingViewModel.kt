package app.recording

import android.app.Application
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.api.AppApiHolder
import com.welbera.recording.RecordingRepository
import com.welbera.recording.db.Recording
import java.io.File
import kotlinx.coroutines.launch

/** The recordings screen's view model: the recordings page by page, deleting and sharing one. */
class RecordingViewModel(
    application: Application,
    @JvmField val repository: RecordingRepository,
    val channelRepository: AppApiHolder
) : AndroidViewModel(application) {

    /** The recording picked in the list. */
    val selection = MutableLiveData<Recording?>()

    /** Short messages for the user about what was done. */
    val messages = MutableLiveData<String>()

    val recordings = Pager(PagingConfig(pageSize = 20)) { repository.all() }
        .flow
        .cachedIn(viewModelScope)

    fun deleteRecording(recording: Recording) {
        viewModelScope.launch {
            repository.delete(recording)
            messages.value = "${recording.title} deleted"
        }
    }

    /** Offers the recorded file to the apps that take a video. */
    fun shareRecording(recording: Recording) {
        val file = File(recording.path)
        if (!file.exists()) {
            messages.value = "${recording.title} is not on this device"
            return
        }
        val send = Intent(Intent.ACTION_SEND)
            .setType("video/*")
            .putExtra(Intent.EXTRA_SUBJECT, recording.title)
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplication(), getApplication<Application>().packageName + ".provider", file))
        getApplication<Application>().startActivity(
            Intent.createChooser(send, recording.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
