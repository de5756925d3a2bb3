package app.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.AppSettings
import app.speedtest.SpeedTestError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The speed test dialog's steps: the ping, then the download, then the upload, each published as
 * it runs; a failed step's error goes to [event].
 */
class SpeedTestViewModel(private val preferences: AppSettings) : ViewModel() {

    enum class TransferStatus { IN_PROGRESS, COMPLETED }

    /** A transfer's rate in bytes per second and whether it has ended. */
    data class SpeedProgress(val speed: Float, val status: TransferStatus)

    /** The last error of a step. */
    val event = MutableLiveData<SpeedTestError?>()

    val errorHandler = ErrorHandler()

    val _pingState = MutableStateFlow<Double?>(null)

    /** The ping in ms, once measured. */
    val ping: Flow<Double> = _pingState.filterNotNull()

    val downloadProgress = MutableStateFlow<SpeedProgress?>(null)

    val uploadProgress = MutableStateFlow<SpeedProgress?>(null)

    fun startPing() {
        viewModelScope.launch { PingTestCoroutine(this@SpeedTestViewModel).run() }
    }

    fun performDownloadTest() {
        viewModelScope.launch { DownloadTestCoroutine(this@SpeedTestViewModel).run() }
    }

    fun performUploadTest() {
        viewModelScope.launch { UploadTestCoroutine(this@SpeedTestViewModel).run() }
    }

    inner class ErrorHandler {
        fun handleError(error: SpeedTestError?) {
            event.postValue(error)
        }
    }
}
