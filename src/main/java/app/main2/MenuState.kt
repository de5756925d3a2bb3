package app.main2

import app.mainscreen.MainViewModel

/**
 * The side menu's display state as a content screen sets it: shown in full, as icons only, or
 * hidden. The main screen's view model holds it, so the menu follows.
 */
class MenuState(private val mainViewModel: MainViewModel) {

    enum class ControlVisibility { VISIBLE, ICONS_ONLY, GONE }

    val visibility: ControlVisibility
        get() = ControlVisibility.valueOf(
            mainViewModel.visibilityState.value.name.takeIf { it != "GONE_FULL_SCREEN" } ?: "GONE"
        )

    fun setVisibility(visibility: ControlVisibility) {
        mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.valueOf(visibility.name))
    }
}
