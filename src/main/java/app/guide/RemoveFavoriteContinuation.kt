/*
 * Removes a channel from the live favourites on the IO dispatcher, suspending the caller until the
 * repository call returns.
 */
package app.guide

import app.repository.removeFavorite

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveFavoriteContinuation(
    private val viewModel: GuideViewModel,
    private val channelId: Int
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            viewModel.liveRepository.removeFavorite(
                "live",
                channelId
            )
        }
    }
}
