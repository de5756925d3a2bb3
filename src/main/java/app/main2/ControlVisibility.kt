package app.main2

import app.mainscreen.MainViewModel

/**
 * The side menu's controls as the key handlers of the content screens set them: shown in full,
 * as icons only or hidden, and whether the sidebar is shown. The main screen's view model holds
 * the state, so the menu follows.
 */
class ControlVisibility(private val mainViewModel: MainViewModel) {

    enum class ControlVisibilityState { VISIBLE, ICONS_ONLY, GONE }

    inner class Sidebar {
        fun isShown(): Boolean = mainViewModel.sidebarVisible.value == true
    }

    @JvmField val sidebar = Sidebar()
    @JvmField val sidebarState = sidebar

    fun setVisibility(state: ControlVisibilityState) {
        mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.valueOf(state.name))
    }

    /** Whether the menu is shown in full. */
    fun isMenuExpanded(): Boolean = mainViewModel.visibilityState.value == MainViewModel.ControlVisibilityState.VISIBLE
}
