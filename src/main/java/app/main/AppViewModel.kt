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

    /** The signed-in user and their server (the player's controls only show while signed in). */
    val user get() = settings.user!!
    val server get() = settings.server!!

    /**
     * The clock-time pattern of the settings' time format (12 or 24 hours), which its callers
     * format times with; nothing here builds or checks a playlist URL.
     */
    fun getPlaylistUrl(): String {
        return settings.timeFormat.pattern
    }
}
