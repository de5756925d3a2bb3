package app.repository

import app.state2.PlayerPresets
import app.state2.cacheWrite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Synchronizes the list of available media players from the provider to the settings.
 *
 * @return true if the players were fetched and stored, false otherwise.
 */
suspend fun AppRepository.syncPlayersCoroutine() = withContext(Dispatchers.IO) {
    val response = api.players()

    // Null data or a false status both end in false, and nothing is stored.
    response.data?.let { list ->
        if (response.status) {
            // Built-in players first, followed by the fetched ones
            val fullList = buildList {
                // The three built-in players always come first in the stored list.
                add(PlayerPresets.DEFAULT_PLAYER)
                add(PlayerPresets.MX_PLAYER)
                add(PlayerPresets.VLC_PLAYER)
                // Fetched players are numbered from 4 upward, e.g. the first fetched item gets id
                // 4, after the built-ins; the items are changed in place by apply.
                addAll(list.mapIndexed { index, data ->
                    data.apply { id = index + 4 } // Sets `id` for each item
                })
            }

            // Store the list in the settings
            settings.store.entry("players_list").cacheWrite(fullList)

            // True only after the combined list has been written to the players cache.
            return@withContext true
        }
    }

    // Return false if the API call failed or the data was null
    return@withContext false
}
