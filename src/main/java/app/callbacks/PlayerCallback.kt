package app.callbacks

import app.ui.dispatch.DispatchFunction1
import dev.cydalor.onplayer.core.VideoPlayer

/** A player-state listener that hands each state to DispatchFunction1's branch [kind] for [target]. */
class PlayerCallback(kind: Int, target: Any?) : (VideoPlayer.PlaybackState) -> Unit {
    private val dispatch = DispatchFunction1(kind, target)

    override fun invoke(state: VideoPlayer.PlaybackState) {
        dispatch(state)
    }
}
