package dev.cydalor.onplayer.core

// The player calls the player screens make in other forms than VideoPlayer declares them.

/** True while the player plays. */
val VideoPlayer.isPlaying: Boolean get() = isPlaying()

/** Sets [media] and plays it from its start. */
fun VideoPlayer.load(media: MediaInfo) {
    setMedia(media)
    play(0)
}

/** Sets [media]; media marked to play at once starts from its start. */
fun VideoPlayer.setMediaInfo(media: MediaInfo) {
    setMedia(media)
    if (media.autoPlay) play(0)
}

/** Runs [onReady] each time playback starts. */
fun VideoPlayer.setOnReady(onReady: () -> Unit) {
    addListener { if (it == VideoPlayer.PlaybackState.PLAYING) onReady() }
}

/** Tells [onPlaying] whether the player plays, on each change of state. */
fun VideoPlayer.addPlaybackListener(onPlaying: (Boolean) -> Unit) {
    addListener { onPlaying(it == VideoPlayer.PlaybackState.PLAYING) }
}

/** Moves to [position] ms of the current media. */
fun VideoPlayer.seekTo(position: Long) {
    seekBy(position - this.position)
}
