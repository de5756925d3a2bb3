package app.player2

import dev.cydalor.onplayer.core.VideoPlayer

/** Kind 0 records whether an audio selection was made; other kinds react to player info codes. */
class PlayerInfoHandler(
    val owner: PlayerFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(info: Any?) {
        when (kind) {
            // A non-String info throws ClassCastException here.
            0 -> owner.audioSelected = (info as String?) != null
            else -> {
                val i = info as VideoPlayer.PlaybackError
                // Code 1000 clears the loading state and 1003 sets it; every other code is
                // ignored.
                when (i.what) {
                    1000 -> owner.movieController.setLoading(false)
                    1003 -> owner.movieController.setLoading(true)
                }
            }
        }
    }
}
