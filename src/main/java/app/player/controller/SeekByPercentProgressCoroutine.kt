/*
 * Emits value on seekByPercentProgressEvents in a new coroutine, so callers return at once.
 */
package app.player.controller

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun LiveControllerViewModel.seekByPercentProgress(value: Int) {
    viewModelScope.launch {
        seekByPercentProgressEvents.emit(value)
    }
}
