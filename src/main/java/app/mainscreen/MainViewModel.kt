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
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import app.coroutines.tickerFlow
import app.settings.Option
import app.state2.cacheWrite
import androidx.work.ExistingWorkPolicy
import com.welbera.androidiptv.workmanager.SyncScheduler
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import navigation.NavigationEvent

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

    companion object {
        /** The player's full-screen mode, as the backdrop callbacks compare the player's mode with it. */
        val FULLSCREEN = app.main2.PlaybackMode.FULLSCREEN
    }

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

    /** Apps to launch, by package name, each handed out once. */
    val appLaunches = MutableLiveData<app.util.Event<String>>()

    fun setControlVisibility(state: ControlVisibilityState) {
        val previous = visibilityState.value
        visibilityState.value = state
        // Entering or leaving full screen is told apart from the other changes.
        if ((previous == ControlVisibilityState.GONE_FULL_SCREEN) != (state == ControlVisibilityState.GONE_FULL_SCREEN)) {
            fullscreenChanged.value = state == ControlVisibilityState.GONE_FULL_SCREEN
        }
    }

    /** Sets the side menu's controls, as the content screens' key handlers do. */
    fun setVisibility(state: ControlVisibilityState) = setControlVisibility(state)

    /** Whether the side menu is shown in full. */
    fun isMenuExpanded(): Boolean = visibilityState.value == ControlVisibilityState.VISIBLE

    /** The sidebar as the content screens ask about it. */
    inner class Sidebar {
        fun isShown(): Boolean = sidebarVisible.value == true
        val isOpen: Boolean get() = isShown()
    }

    @JvmField val sidebar = Sidebar()
    @JvmField val sidebarState = sidebar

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

    /** The live channels of the playlist, in their order. */
    val channels = MutableStateFlow<List<ChannelResult>>(emptyList())

    /** The live categories. */
    val categories = MutableStateFlow<List<Category>>(emptyList())

    /** Ticks once a second for the clock. */
    val clock = tickerFlow(0L, 1000L)
    val clockTick get() = clock

    /** The panes the main screen shows; null until the first one is chosen. */
    val navigationEvent = MutableLiveData<NavigationEvent?>()
    val navigationState get() = navigationEvent
    val navigationEvents get() = navigationEvent
    val navigationRequest get() = navigationEvent

    val backdrop = MutableLiveData<String?>()
    val previewItem = MutableLiveData<Any?>()
    val previewEvent = MutableLiveData<Unit>()
    val expandEvent = MutableLiveData<Unit>()
    val collapseEvent = MutableLiveData<Unit>()
    /** A new message from the provider arrived (the chat screen loads its messages again). */
    val events = MutableLiveData<Unit>()

    val overlayVisible = MutableLiveData(false)
    val sidebarVisible = MutableLiveData(false)
    @JvmField
    val focusLocked = MutableLiveData(false)
    val isMobile = MutableStateFlow(false)

    /** An action waiting to run once the screen it belongs to is shown; cleared on back. */
    val pendingAction = java.util.concurrent.atomic.AtomicReference<Any?>(null)

    /** The sidebar's option icons (VPN, settings, ...). */
    val menuItems = MutableStateFlow<List<Option>>(emptyList())
    var options: List<Option>
        get() = menuItems.value
        set(value) {
            menuItems.value = value
        }
    val selectedOption = MutableLiveData<Option?>()
    val selectedMenu = MutableStateFlow<Menu?>(null)
    val selectedSection = MutableLiveData<Menu?>(savedStateHandle["selectedSection"])
    val subMenu = MutableStateFlow<List<Category>>(emptyList())

    /** A category picked in the category column: its id, or the whole entry for sports. */
    val menuChannel = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    /** The position focused in the category column. */
    val channel = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    val timeFormat get() = settings.timeFormat

    fun loadChannels() {
        viewModelScope.launch(Dispatchers.IO + handler) {
            channels.value = contentRepository.dao.getChannelsRaw(
                SimpleSQLiteQuery("SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.isRadio = 0 ORDER BY C.num")
            )
        }
    }

    fun loadCategories() {
        viewModelScope.launch(Dispatchers.IO + handler) {
            @Suppress("UNCHECKED_CAST")
            (contentRepository.dao.categoryDao.getCategoriesByType("live") as kotlinx.coroutines.flow.Flow<List<Category>>)
                .collect { categories.value = it }
        }
    }

    /** Schedules the guide's sync at each start of the main screen, unless one is queued or running. */
    fun loadEpg() {
        SyncScheduler.syncEpg(getApplication<Application>(), null, ExistingWorkPolicy.KEEP)
    }

    /** Publishes the sidebar's options again. */
    fun loadMenus() {
        menuItems.value = options.toList()
    }

    /**
     * Settings opened on the S-mode screen (which then hide its sidebar) leave the stored UI mode
     * ("is_s_mode") as it is: it is the UI Mode tile's choice, which the tile shows and the next
     * start opens (writing false here showed "Q Mode" and started the app in Q mode).
     */
    @Suppress("UNUSED_PARAMETER")
    fun setSMode(enabled: Boolean) {
    }

    /** Forgets when the playlist and guide were last synced, so the next sync fetches all. */
    fun resetSyncState() {
        settings.deleteShelves()
    }

    /** Schedules the playlist and guide sync, from the given guide source when there is one. */
    fun syncPlaylist(epgSource: String?) {
        SyncScheduler.syncEpg(getApplication<Application>() as Context, epgSource)
    }

    /** A guide source the user added: synced now, and kept by the settings for the next syncs. */
    fun addSource(url: String) {
        syncPlaylist(url)
    }

    /** The playlist source; setting it again makes its observers reload. */
    val sourceState = MutableLiveData("")

    val source: String
        get() = sourceState.value ?: ""

    fun setSource(value: String) {
        sourceState.value = value
    }

    /** The selected menu entry, by the name the sidebar clears it by. */
    val selectedItem get() = selectedMenu

    fun forceSync() {
        resetSyncState()
        syncPlaylist(null)
    }
}
