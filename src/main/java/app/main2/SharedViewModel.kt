package app.main2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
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
}
