/*
 * Keeps a themes screen's state in LiveData: loadThemes fetches themes off the main thread and
 * posts either the list or an inherited error message, and updateFavStatus passes a settings event
 * on to observers.
 */
package app.themes

import com.welbera.dataprovider.models.AppTheme
import app.coroutines.AppSettings
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.AppRepository
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.repository.ThemesFetchCoroutine
import app.state2.Result
import app.update.BaseViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemesViewModel(
    remoteRepository: RemoteRepository,
    private val repository: AppRepository,
    settings: AppSettings,
    favorites: FavoriteLocalSource,
    handler: CoroutineExceptionHandler
) : BaseViewModel() {

    val themes = MutableLiveData<List<AppTheme>>()

    fun loadThemes() {
        viewModelScope.launch {
            // Runs the ThemesFetchCoroutine block on the IO dispatcher and suspends until it
            // returns its Result.
            val result = withContext(Dispatchers.IO, ThemesFetchCoroutine(repository, null))

            if (result.status == Result.ResultStatus.SUCCESS) {
                // If the fetch succeeds but its data is null, an empty list is posted, so
                // observers never receive null.
                themes.postValue(result.data as List<AppTheme>? ?: emptyList())
            } else {
                errorMessage.postValue("Error getting themes")
            }
        }
    }

    /** The last settings event of the screen (a theme picked), for its observers. */
    val settingsEvent = MutableLiveData<app.details.SettingsAction.Event>()

    /**
     * With postValue, if several events are posted before the main thread runs, observers get only
     * the last.
     */
    fun updateFavStatus(event: app.details.SettingsAction.Event) {
        settingsEvent.postValue(event)
    }
}
