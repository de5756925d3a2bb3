/*
 * Holds playback state shared by the player screens. Aspect ratio, seek requests and the
 * last-update time are flows for the UI to collect. Duration and resume position are plain fields
 * that callers set through the update methods.
 */
package app.player2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.AppSettings
import app.repository.ContentSource
import app.state2.PlayerPresets
import app.state2.logTagged
import dev.cydalor.onplayer.core.VideoView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.welbera.dataprovider.models.PlayerItem

abstract class BaseViewModel(
    val settings: AppSettings,
    val media: ContentSource?,
) : ViewModel() {
    val aspectRatio = MutableStateFlow(VideoView.AspectRatio.AR_BEST_FIT)
    /**
     * This flow has no replay or buffer. A seek emitted while nothing collects is dropped;
     * otherwise emit waits until the current collectors receive it.
     */
    val seekRequests = MutableSharedFlow<Long>()
    val lastUpdate = MutableStateFlow(0L)
    var duration = 0L

    /** Where playback is to go on from, e.g. after an external player returns. */
    var position = 0L

    fun updatePosition(position: Long) {
        this.position = position
    }

    /** Player items other than the default preset, each flagged if it is the live player. */
    fun getVisibleItems(): List<PlayerItem> {
        // apply changes the items held in settings.players in place. The isDefault flags stay set
        // on those shared objects after this returns.
        return settings.players
            .filterNot { it.id == PlayerPresets.DEFAULT_PLAYER.id }
            .map { it.apply { isDefault = settings.livePlayer.packageName == packageName } }
    }

    fun seekTo(position: Long) {
        // The emit runs in viewModelScope so callers need not suspend, and it is cancelled when
        // the view model is cleared.
        viewModelScope.launch {
            seekRequests.emit(position)
        }
    }

    fun updateDuration(duration: Long) {
        this.duration = duration
        logTagged("Current Duration: $duration")
    }

    fun touchLastUpdate() {
        // The value is wall-clock milliseconds. StateFlow skips equal values, so two calls within
        // the same millisecond notify collectors only once.
        lastUpdate.value = System.currentTimeMillis()
    }
}
