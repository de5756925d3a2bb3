/*
 * Sends one channel list to channelRequests: a positive category observes that category's
 * channels, and any other value observes favorites, so -1 and 0 both give favorites.
 */
package multiscreen

import kotlinx.coroutines.flow.first
import app.repository.observeChannel
import app.repository.observeFavorites

suspend fun MultiscreenViewModel.loadChannels(category: Int) {
    val flow = when {
        category > 0 -> channelRepository.observeChannel(category)
        category == -1 -> channelRepository.observeFavorites()
        else -> channelRepository.observeFavorites()
    }

    // Only the first emitted list is forwarded
    flow.first {
        channelRequests.emit(it)
        true
    }
}
