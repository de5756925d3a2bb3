package app.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.coroutines.AppSettings
import app.repository.PlaybackSource

class AppViewModel(
    app: Application,
    val settings: AppSettings,
    val repository: PlaybackSource
) : AndroidViewModel(app) {

    val countLiveData = MutableLiveData<Int>()

    /**
     * Returns whatever value the settings time format holds; nothing here builds or checks a
     * playlist URL.
     */
    fun getPlaylistUrl(): String {
        return settings.timeFormat.value
    }
}
