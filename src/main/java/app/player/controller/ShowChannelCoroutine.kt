/*
 * Looks up the channel with id in the view model's scope, then publishes it on channelFlow.
 */
package app.player.controller

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun LiveControllerViewModel.showChannel(id: Int) {
    viewModelScope.launch {
        channelFlow.value = channelRepository.channelWithId(id)
    }
}
