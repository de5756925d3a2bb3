/*
 * Adds a channel to the "live" favorites via liveRepository, doing the write on the IO dispatcher.
 */
package app.guide

import app.repository.addFavorite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GuideViewModel.addFavoriteCoroutine(channelId: Int) {
    withContext(Dispatchers.IO) {
        liveRepository.addFavorite("live", channelId)
    }
}
