package dev.cydalor.onplayer.core

/**
 * The onplayer library's player, as the app calls it; app.callbacks3.ExoMediaPlayer plays it on
 * media3. Media is set first (setMedia), then play(position) loads it and starts at that position.
 */
interface VideoPlayer {

    /** Current position in ms. */
    val position: Long

    /** Duration of the current media in ms. */
    val duration: Long

    /** Video programs of the current media; none means a radio stream. */
    val programs: List<TrackInfo>

    val audioTracks: List<TrackInfo>

    val subtitleTracks: List<TrackInfo>

    fun setVideoView(videoView: VideoView?)

    fun setMedia(source: MediaInfo?)

    /** Loads the media set last and starts playing it at position. */
    fun play(position: Long)

    /** Resumes the current media. */
    fun play()

    fun pause()

    fun stop()

    fun release(targetState: PlaybackState = PlaybackState.IDLE)

    fun seekBy(offset: Long)

    fun isPlaying(): Boolean

    fun selectAudioTrack(id: String?)

    fun selectSubtitleTrack(id: String?)

    fun setVolume(volume: Float)

    fun setSpeed(speed: Float)

    /** Replaces the state listeners with this one. */
    fun setListener(onStateChanged: (PlaybackState) -> Unit)

    /** Adds a state listener beside those already set. */
    fun addListener(listener: (PlaybackState) -> Unit)

    fun setOnSubtitle(subtitle: (String?) -> Unit)

    fun setOnEvent(onEvent: (PlaybackError) -> Unit)

    enum class PlaybackState { IDLE, BUFFERING, PLAYING, PAUSED, COMPLETED }

    /** A playback event or error by its code, e.g. 1001 buffering, 1005 ended, or media3's error code. */
    class PlaybackError(val what: Int)

    class VideoSize(val pixelRatio: Float, val width: Int, val height: Int)
}
