package app.mainscreen

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import app.coroutines.AppSettings
import app.repository.AppRepository
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import app.state.ShelfStore
import app.update.BaseViewModel
import app.api.AppApiHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The main screen's view model, shared by the screens inside it: how much of the side controls
 * shows, the menu, the full-screen switch, the title and messages, and the item selected.
 */
class MainViewModel(
    application: Application,
    val contentRepository: ChannelRepository,
    val programRepository: ProgramRepository,
    val remoteRepository: RemoteRepository,
    val channelRepository: AppApiHolder,
    val appRepository: AppRepository,
    val settings: AppSettings,
    val settingsStore: ShelfStore,
    val handler: CoroutineExceptionHandler,
    val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    enum class ControlVisibilityState { VISIBLE, ICONS_ONLY, GONE, GONE_FULL_SCREEN }

    val visibilityState = MutableStateFlow(ControlVisibilityState.VISIBLE)

    /** The same state as [visibilityState], for observers on the main thread. */
    val controlVisibility = visibilityState.asLiveData()

    /** Whether the current screen has a menu to show. */
    val menuVisible = MutableStateFlow(false)

    /** Set when the screen leaves or enters full screen; observers restore the layout. */
    val fullscreenChanged = MutableLiveData<Boolean>()

    val channelListVisible = MutableLiveData<Boolean>()
    val infoVisible = MutableLiveData<Boolean>()
    val title = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val headersHidden = MutableStateFlow(false)
    val filterBarVisibility = MutableStateFlow(ControlVisibilityState.GONE)
    val mediaBackStacked = MutableStateFlow(false)
    val selection = MutableStateFlow<BaseViewModel.Selection?>(null)

    fun setControlVisibility(state: ControlVisibilityState) {
        val previous = visibilityState.value
        visibilityState.value = state
        // Entering or leaving full screen is told apart from the other changes.
        if ((previous == ControlVisibilityState.GONE_FULL_SCREEN) != (state == ControlVisibilityState.GONE_FULL_SCREEN)) {
            fullscreenChanged.value = state == ControlVisibilityState.GONE_FULL_SCREEN
        }
    }

    fun setMenuEnabled(enabled: Boolean) {
        menuVisible.value = enabled
    }

    fun setHeadersHidden(hidden: Boolean) {
        headersHidden.value = hidden
    }

    fun setFilterBarVisibility(state: ControlVisibilityState) {
        filterBarVisibility.value = state
    }

    fun setMediaBackStacked(stacked: Boolean) {
        mediaBackStacked.value = stacked
    }

    fun select(selection: BaseViewModel.Selection) {
        this.selection.value = selection
    }
}
