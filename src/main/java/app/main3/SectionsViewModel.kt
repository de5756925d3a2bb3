/*
 * Keeps the section menu's fixed entries and the selection and focus state that MainFragment
 * reads, built on NavigationViewModel's saved state. The order of menus sets the indexes
 * MainFragment uses: index 1 is Home and index 2 is Live TV. Reordering the entries therefore
 * changes which section the screen starts on and which one gets shown directly. Each entry's icon
 * is chosen once, when the view model is built, from settings.isSMode.
 */
package app.main3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.coroutines.AppSettings
import app.settings.MenuItem
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Menu
import navigation.NavigationViewModel

/**
 * settings is read only while menus is initialised, so a later change to isSMode does not update
 * the icons.
 */
class SectionsViewModel(settings: AppSettings, savedStateHandle: SavedStateHandle) : NavigationViewModel(savedStateHandle) {
    /**
     * Holds fourteen entries with negative ids, which MainFragment maps to fragments and category
     * types. Outside S mode every drawableId is -1. Multiscreen reuses the Live TV icon.
     */
    val menus = arrayListOf<Menu>(
            MenuItem(
                id = -11,
                title = "Search",
                drawableId = if(settings.isSMode) R.drawable.ic_search else -1
            ),
            MenuItem(
                id = -3,
                title = "Home",
                drawableId = if(settings.isSMode) R.drawable.ic_home else -1
            ),
            MenuItem(
                id = -4,
                title = "Live TV",
                drawableId = if(settings.isSMode) R.drawable.ic_live else -1
            ),
            MenuItem(
                id = -7,
                title = "Movies",
                drawableId = if(settings.isSMode) R.drawable.ic_movies else -1
            ),
            MenuItem(
                id = -8,
                title = "TV Shows",
                drawableId = if(settings.isSMode) R.drawable.ic_series else -1
            ),
            MenuItem(
                id = -6,
                title = "Catch-up",
                drawableId = if(settings.isSMode) R.drawable.ic_catchup else -1
            ),
            MenuItem(
                id = -15,
                title = "Radio",
                drawableId = if(settings.isSMode) R.drawable.ic_radio else -1
            ),
            MenuItem(
                id = -14,
                title = "Favourites",
                drawableId = if(settings.isSMode) R.drawable.ic_favorites else -1
            ),
            MenuItem(
                id = -5,
                title = "Sports Guide",
                drawableId = if(settings.isSMode) R.drawable.ic_sports else -1
            ),
            MenuItem(
                id = -12,
                title = "Recording",
                drawableId = if(settings.isSMode) R.drawable.ic_recording else -1
            ),
            MenuItem(
                id = -16,
                title = "Multiscreen",
                drawableId = if(settings.isSMode) R.drawable.ic_live else -1
            ),
            MenuItem(
                id = -9,
                title = "Appstore",
                drawableId = if(settings.isSMode) R.drawable.ic_apps else -1
            ),
            MenuItem(
                id = -13,
                title = "Theme Store",
                drawableId = if(settings.isSMode) R.drawable.ic_themes else -1
            ),
            MenuItem(
                id = -10,
                title = "Settings",
                drawableId = if(settings.isSMode) R.drawable.ic_settings else -1
            ),
    )

    /** The menu's entries as shown; filled once from [menus]. */
    val menuLiveData = MutableLiveData<List<Menu>>()

    /** The entry chosen last (-1: none yet), kept in the saved state. */
    val selectedIndex: Int
        get() = selectedPosition

    /** Chooses the entry the screen starts on. */
    fun setStartIndex(index: Int) {
        // Writes the position inherited from NavigationViewModel, which selectedIndex reads back.
        selectedPosition = index
    }

    /** Whether the menu held the focus when an entry was picked. */
    var hasFocus: Boolean = savedStateHandle["hasFocus"] ?: false

    /** The entry the focus is on (-1: none yet); a focus event for it again changes nothing. */
    var lastFocusedPosition = -1
}
