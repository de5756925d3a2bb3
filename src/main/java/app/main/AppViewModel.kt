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
    /** The signed-in user and their server (the player's controls only show while signed in). */
    val user get() = settings.user!!
    val server get() = settings.server!!

    fun getPlaylistUrl(): String {
        return settings.timeFormat.value
    }
}
