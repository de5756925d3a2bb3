package app.navigation2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.welbera.dataprovider.models.Menu
import androidx.lifecycle.viewModelScope
import app.repository.RemoteRepository
import app.repository.getEventDates
import app.settings.MenuItem
import app.state2.formatDate
import kotlinx.coroutines.channels.actor
import navigation.AuthUiState

/**
 * ViewModel for navigating through sports dates.
 *
 * Every message received by its actor reloads the event dates and publishes them
 * as menu items.
 *
 * @constructor
 * @param repository The remote repository to fetch event dates.
 * @param savedStateHandle Handle for saved state (passed to [AuthUiState]).
 */
class SportsDateNavigationViewModel(
    private val repository: RemoteRepository,
    savedStateHandle: SavedStateHandle
) : AuthUiState(savedStateHandle) {

    /** The days as the sports screen's handlers read them, without observing. */
    class Menus {
        @JvmField val items = MutableLiveData<List<Menu>>(emptyList())
    }

    @JvmField val menus = Menus()

    /** The day picked in the menu; the sports screen loads its events. */
    val selected = MutableLiveData<Menu>()

    fun getState(): LiveData<List<Menu>> = menus.items

    fun select(menu: Menu) {
        selected.value = menu
    }

    fun selectMenu(menu: Menu) = select(menu)

    /** The menu stays shown in full until a day is picked. */
    fun keepsMenuVisible(): Boolean = selected.value == null

    init {
        // Messages are handled one at a time in arrival order, so reloads never overlap; the actor
        // ends with viewModelScope.
        viewModelScope.actor<Unit> {
            for (request in channel) {
                val eventDates = repository.getEventDates(-1)
                // Menu item ids start at 1, following the order returned by the repository; an
                // empty result publishes an empty list.
                menuItems.value = eventDates.mapIndexed { index, date ->
                    MenuItem(index + 1, formatDate(date.time, "dd-MM-yyyy"), -1)
                }
                menus.items.postValue(menuItems.value)
            }
        }.trySend(Unit)
    }

}
