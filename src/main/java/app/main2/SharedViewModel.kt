package app.main2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SharedViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /** The loading progress the details screens show, in percent. */
    @JvmField val progress = MutableStateFlow(0f)

    private val submenuState = MutableStateFlow(false)
    val submenuFlow = submenuState
    /**
     * An absent saved value becomes an empty string, meaning no category is selected.
     */
    private val selectedSportCategoryFlow = MutableStateFlow(savedStateHandle.get<String>("selectedSportCategory") ?: "")

    var mediaBackStacked: Boolean = savedStateHandle["mediaBackStacked"] ?: false
        private set

    var optionFullScreen: Boolean = savedStateHandle["isOptionFullScreen"] ?: false
        private set

    fun updateSubmenu(openSubMenu: Boolean) {
        // The state is set on the main dispatcher, so collectors see the change on a later
        // main-thread turn, not at once.
        viewModelScope.launch(Dispatchers.Main) {
            submenuState.value = openSubMenu
        }
    }

    fun setMediaBackStacked(value: Boolean) {
        // Both the field and the handle are written so the value survives process recreation and
        // is read back in the initializer.
        mediaBackStacked = value
        savedStateHandle["mediaBackStacked"] = value
    }

    fun setOptionFullScreen(value: Boolean) {
        optionFullScreen = value
        savedStateHandle["isOptionFullScreen"] = value
    }

    /** While the menu is locked (a PIN is being asked), menu picks are ignored. */
    var isLocked: Boolean = savedStateHandle["isMenuLocked"] ?: false
        set(value) {
            field = value
            savedStateHandle["isMenuLocked"] = value
        }

    /** Whether the phone's sidebar was left open, so the layout reopens it. */
    var isSidebarOpen: Boolean = savedStateHandle["isSidebarOpen"] ?: false
        private set

    /** Opens or collapses the side menu, as the option handler asks. */
    fun setExpanded(expanded: Boolean) = setSidebarOpen(expanded)

    fun setCollapsed(collapsed: Boolean) = setSidebarOpen(!collapsed)

    fun setSidebarOpen(open: Boolean) {
        isSidebarOpen = open
        savedStateHandle["isSidebarOpen"] = open
    }

    /** Whether the sidebar shows the current screen's menu. */
    val menuVisible = MutableStateFlow(false)

    fun setMenuVisible(visible: Boolean) {
        menuVisible.value = visible
    }

    val isMediaBackStacked: Boolean
        get() = mediaBackStacked

    /** Whether the guide's category column is shown (tablets). */
    val categoriesVisible = MutableStateFlow(false)

    /** Whether the screen has a category column at all. */
    var categoryMode = false
        private set

    fun setCategoryMode(enabled: Boolean) {
        categoryMode = enabled
        categoriesVisible.value = enabled
    }

    /** Shows (true) or hides the category column, where the screen has one. */
    fun setEnabled(enabled: Boolean) {
        if (categoryMode) categoriesVisible.value = enabled
    }

    /** Whether the guide is the screen shown, so it may take focus back. */
    var guideActive = false
        private set

    fun setGuideMode(active: Boolean) {
        guideActive = active
    }

    /** Whether the side menu shows its icons only. */
    @JvmField val iconsOnly = MutableStateFlow(false)
    @JvmField val iconsOnlyState: MutableStateFlow<Boolean> = iconsOnly

    /** Whether a content screen already set the side menu to its icons. */
    @JvmField var iconsOnlyApplied = false

    fun setIconsOnly(value: Boolean) {
        iconsOnlyApplied = value
        iconsOnly.value = value
    }

    /** Whether a content screen already set the controls' visibility for the side menu. */
    var controlsApplied: Boolean = savedStateHandle["controlsApplied"] ?: false
        private set

    fun setControlsApplied(value: Boolean) {
        controlsApplied = value
        savedStateHandle["controlsApplied"] = value
    }

    /** Whether the current screen offers search (the top bar's search button). */
    val searchAvailable = MutableStateFlow(false)

    fun setSearchAvailable(available: Boolean) {
        searchAvailable.value = available
    }

    /** Taps of the search button, by the screen's search index (0: the screen's own search). */
    val searchTaps = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    /** Whether the sort options are open. */
    val sortOpen = MutableStateFlow(false)

    fun openSort(open: Boolean) {
        sortOpen.value = open
    }
}
