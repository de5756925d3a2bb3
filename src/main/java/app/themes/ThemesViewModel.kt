package app.themes

import V7.Dispatchers
import V7.launch
import V7.withContext
import V7.z_2
import com.welbera.dataprovider.models.AppTheme
import app.coroutines.AppSettings
import l0.P_2
import l0.viewModelScope
import app.repository.AppRepository
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.repository.ThemesFetchCoroutine
import state.Result
import app.update.BaseViewModel

class ThemesViewModel(
    remoteRepository: RemoteRepository,
    private val repository: AppRepository,
    settings: AppSettings,
    favorites: FavoriteLocalSource,
    handler: z_2
) : BaseViewModel() {

    /**
     * Holds the latest theme list; each successful load replaces it, and a failed load leaves the
     * previous value as it was.
     */
    val themes = P_2<List<AppTheme>>()

    fun loadThemes() {
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher so repository work stays off the main thread;
            // the launch ends with the view model's scope.
            val result = withContext(Dispatchers.IO, ThemesFetchCoroutine(repository, null))

            if (result.status == Result.ResultStatus.SUCCESS) {
                // A successful result with null data still publishes an empty list, so observers
                // always receive a non-null list.
                themes.i(result.data as List<AppTheme>? ?: emptyList())
            } else {
                errorMessage.i("Error getting themes")
            }
        }
    }
}
