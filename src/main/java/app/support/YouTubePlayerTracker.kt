/*
 * Listener that keeps the latest reported player values in public fields for other code to read: a
 * buffering flag, a quality, the video id and the playback second. Each callback overwrites its
 * own field.
 */
package app.support

import app.dispatch3.PlaybackQuality
import app.dispatch3.PlayerState
import app.dispatch3.YouTubePlayer
import app.player.listener.AbstractYouTubePlayerListener

class YouTubePlayerTracker : AbstractYouTubePlayerListener() {

    var started: Boolean = false
    var buffering: Boolean = false

    var quality: PlaybackQuality? = null
    var currentVideoId: String? = null
    var currentSecond: Float = 0f

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        // Only the states at ordinals 2, 3 and 4 change the flag
        when (state.ordinal) {
            // The mapping follows PlayerState's declaration order, so reordering that enum changes
            // which states set or clear buffering.
            2 -> {
                buffering = false
            }
            3 -> {
                buffering = true
            }
            4 -> {
                buffering = false
            }
            else -> {
            }
        }
    }

    override fun onQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) {
        // Only HTML_5_PLAYER is stored and every other quality is ignored, so quality stays null
        // until that value is reported.
        if (playbackQuality == PlaybackQuality.HTML_5_PLAYER)
            quality = playbackQuality
    }

    override fun onCurrentSecondChange(youTubePlayer: YouTubePlayer, second: Float) {
        currentSecond = second
    }

    override fun onVideoIdChange(youTubePlayer: YouTubePlayer, videoId: String) {
        currentVideoId = videoId
    }
}
