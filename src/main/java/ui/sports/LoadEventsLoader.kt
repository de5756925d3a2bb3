package ui.sports

import app.coroutines.ThemeStorage
import app.settings.Row
import app.repository.getAutoSportsEvents

/**
 * Loads the event sections and their events from the repository and publishes
 * them, numbered from 1 in map order, to the [AutoSportsViewModel] states.
 * Sections with an empty name are left out of the section list.
 */
class LoadEventsLoader(
    private val viewModel: AutoSportsViewModel
) {
    suspend fun load() {
        // The source comes from ThemeStorage at the time of the call; later changes need a new
        // load.
        val data = viewModel.repository.getAutoSportsEvents(ThemeStorage.eventsSource)
        viewModel.sectionsState.value =
            data.keys.mapIndexedNotNull { index, section ->
                if (section.isNotEmpty()) {
                    // Row ids use the index among all keys, so skipping an empty name leaves a
                    // gap, e.g. keys "", "A" give one row with id 2.
                    Row(index + 1, section)
                } else null
            }
        viewModel.itemsState.value =
            buildMap {
                // Events are stored for every section, including an unnamed one, so their keys
                // line up with the row ids.
                data.entries.forEachIndexed { index, entry ->
                    put(index + 1, entry.value)
                }
            }
    }
}
