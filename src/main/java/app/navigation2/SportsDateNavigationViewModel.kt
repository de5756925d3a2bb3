package app.navigation2

import androidx.lifecycle.SavedStateHandle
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
            }
        }.trySend(Unit)
    }

}
