/*
 * Adapts a Media3 ExoPlayer to the VideoPlayer interface, turning player callbacks into
 * PlaybackState changes, numbered PlaybackError events and joined subtitle text. Callers hand over
 * a MediaInfo with setMedia and a VideoView with setVideoView, then call play(position), which
 * builds the data source chain, sets the media at that position and prepares it. After release, a
 * later play(position) builds a fresh player and reattaches the surface. A seek asked for before
 * the player is ready is held in pendingPosition until the next STATE_READY, and position reports
 * that target meanwhile. Player errors post a delayed re-prepare on a Handler bound to the
 * player's looper, which stop and release cancel.
 */
package app.callbacks3

import android.content.Context
import android.util.Log
import android.view.SurfaceView
import android.view.TextureView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.decoder.ffmpeg.FfmpegLibrary
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import dev.cydalor.onplayer.core.VideoPlayer
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackError
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState
import dev.cydalor.onplayer.core.VideoView
import android.os.Handler
import dev.cydalor.onplayer.core.MediaInfo
import dev.cydalor.onplayer.core.TrackInfo
import dev.cydalor.onplayer.core.TrackInfo.TrackType

/**
 * Registers itself as the Player.Listener of every player it builds, so all state, size, cue and
 * error callbacks arrive here.
 */
class ExoMediaPlayer(private val context: Context) : VideoPlayer, Player.Listener {

    /**
     * Built during construction and replaced by play(position) after release, so other code must
     * always go through this field rather than keep a reference.
     */
    private var player: ExoPlayer = createPlayer()
    private var videoView: VideoView? = null
    private var source: MediaInfo? = null
    // Retries run on the player's own thread, the only one that may touch it.
    private val retryHandler = Handler(player.applicationLooper)
    // Seek target applied once the player becomes ready
    private var pendingPosition = 0L
    // Set on entering buffering and cleared once playing begins afterwards
    private var wasBuffering = false
    private var released = false

    /**
     * Callbacks start as no-ops, so events raised before a listener is set are dropped.
     */
    private var onEvent: (PlaybackError) -> Unit = {}
    private var onStateChanged: (PlaybackState) -> Unit = {}
    private var onSubtitle: (String?) -> Unit = {}
    private val videoSizeListener: (VideoPlayer.VideoSize) -> Unit = {}

    init {
        Log.d("ExoMediaPlayer","FFMPeg available ${FfmpegLibrary.isAvailable()}")
    }

    private fun createPlayer() : ExoPlayer {
        val renderersFactory = DefaultRenderersFactory(context)
        // Lets Media3 try a lower-priority decoder when the preferred one fails to initialise.
        renderersFactory.setEnableDecoderFallback(true)
        // With the FFmpeg library loaded, extension renderers are tried ahead of the platform
        // ones; without it they are not used at all.
        renderersFactory.setExtensionRendererMode(if(FfmpegLibrary.isAvailable()) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
        return ExoPlayer.Builder(context,renderersFactory).setSeekParameters(SeekParameters.DEFAULT).build().also {
            // Resetting the flag here makes the getters and setVolume work on the new instance.
            released = false
            // Playback pauses when audio would switch to the speaker, such as when headphones are
            // unplugged.
            it.setHandleAudioBecomingNoisy(true)
            it.addListener(this)
        }
    }

    /**
     * STATE_IDLE and any other state fall through untouched.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when(playbackState) {
            Player.STATE_BUFFERING -> {
                onEvent(PlaybackError(1001))
                wasBuffering = true
                onStateChanged(PlaybackState.BUFFERING)
            }
            Player.STATE_READY -> {
                // play(position) starts the media at that position and also leaves it pending, so
                // the first READY seeks there once more and clears it. A pending value of zero or
                // less is never applied.
                if(pendingPosition > 0) {
                    player.seekTo(pendingPosition)
                    // Zero means nothing pending, so position goes back to reading the player's
                    // own clock.
                    pendingPosition = 0
                }
            }
            Player.STATE_ENDED -> {
                onEvent(PlaybackError(1005))
                onStateChanged(PlaybackState.COMPLETED)
            }
        }
    }

    override val position: Long
        get() {
            if(released) return 0
            // Example: with 15000 pending and the player at 0, this returns 15000 until READY
            // applies the seek.
            return if(pendingPosition <= 0) player.currentPosition else pendingPosition
        }

    override val duration: Long
        get() {
            if(released) return 0
            // Media3 reports C.TIME_UNSET here while the duration is still unknown.
            return player.duration
        }

    override fun play() {
        if(!player.playWhenReady) player.playWhenReady = true
    }

    override fun pause() {
        player.playWhenReady = false
    }

    /**
     * Stopping keeps the player instance, so it can be given media and prepared again.
     */
    override fun stop() {
        player.stop()
        // A retry still waiting would otherwise prepare the stopped (or the next) media again.
        retryHandler.removeCallbacksAndMessages(null)
    }

    override fun release(targetState: PlaybackState) {
        // The surface is detached before release so the view no longer points at a dead player.
        if(player.isPlaying) {
            player.stop()
        }
        player.clearVideoSurface()
        player.release()
        player.setHandleAudioBecomingNoisy(false)
        // From here the getters return 0, setVolume is ignored and play(position) builds a new
        // player.
        released = true
        retryHandler.removeCallbacksAndMessages(null)
    }

    override fun seekBy(offset: Long) {
        // Measured from position, so seeks made before READY add up. From 10000 with nothing
        // pending, two calls of seekBy(5000) leave 20000 pending. After release nothing changes.
        var target = position + offset
        if(!released) {
            // When ready, the seek happens now and nothing stays pending; otherwise the target
            // waits for the next STATE_READY.
            if(player.playbackState == Player.STATE_READY) {
                player.seekTo(target)
                target = 0
            }
            pendingPosition = target
        }
    }

    /**
     * One entry per text group, keyed by the group id that selectSubtitleTrack matches against.
     * The label comes from the group's first format, or is empty if that format has none. The list
     * stays empty until the player knows its tracks.
     */
    override val subtitleTracks: List<TrackInfo> get() {
        return player.currentTracks.groups.filter {
            it.type == C.TRACK_TYPE_TEXT
        }.map {
            TrackInfo(it.mediaTrackGroup.id,it.mediaTrackGroup.getFormat(0).label?:"", TrackType.SUBTITLE)
        }
    }

    override val audioTracks: List<TrackInfo> get() {
        return player.currentTracks.groups.filter {
            it.type == C.TRACK_TYPE_AUDIO
        }.map {
            TrackInfo(it.mediaTrackGroup.id,it.mediaTrackGroup.getFormat(0).label?:"", TrackType.AUDIO)
        }
    }

    /**
     * Lists the video groups in the same id and label form as the other track lists.
     */
    override val programs: List<TrackInfo> get() {
        return player.currentTracks.groups.filter {
            it.type == C.TRACK_TYPE_VIDEO
        }.map {
            TrackInfo(it.mediaTrackGroup.id,it.mediaTrackGroup.getFormat(0).label?:"", TrackType.SUBTITLE)
        }
    }

    override fun selectSubtitleTrack(id: String?) {
        // A null id turns the whole text track type off rather than picking a track.
        if(id == null) {
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT,true)
                .build()
        } else {
            // An id that matches no current text group leaves the selection as it was.
            player.currentTracks.groups.filter {
                it.type == C.TRACK_TYPE_TEXT
            }.firstOrNull {
                it.mediaTrackGroup.id == id
            }.let {
                if(it != null) {
                    // Re-enables text in case an earlier null call turned it off, then replaces
                    // any text override with this group.
                    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT,false)
                        .setOverrideForType(
                            TrackSelectionOverride(
                                it.mediaTrackGroup,
                                // Its first track, as the list names it (an empty list would select none and hide the text).
                                listOf(0)
                            )
                        )
                        .build()
                }
            }
        }
    }

    override fun selectAudioTrack(id: String?) {
        // A null id mutes audio by disabling the whole audio track type.
        if(id == null) {
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO,true)
                .build()
        }
        else {
            // As with subtitles, an unknown id changes nothing.
            player.currentTracks.groups.filter {
                it.type == C.TRACK_TYPE_AUDIO
            }.firstOrNull {
                it.mediaTrackGroup.id == id
            }.let {
                if(it != null) {
                    // Turns audio back on and pins the chosen group's first track in one parameter
                    // update.
                    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO,false)
                        .setOverrideForType(
                            TrackSelectionOverride(
                                it.mediaTrackGroup,
                                listOf(0)
                            )
                        )
                        .build()
                }
            }
        }
    }

    override fun setVolume(volume: Float) {
        // Ignored after release until play(position) builds a new player.
        if(released) return
        player.volume = volume
    }

    override fun setSpeed(speed: Float) {

    }

    override fun play(position: Long) {
        // Stored before anything else, so a READY raised by the new media sees the requested
        // start.
        pendingPosition = position
        if(released) {
            player = createPlayer()
            attachSurface()
        }
        // Stops any previous media before the new one is set.
        stop()
        // Set before preparing, so playback begins as soon as the media is ready.
        player.playWhenReady = true
        // With no media set, nothing is prepared and the player stays idle with playWhenReady on.
        source?.let {
            // Local file URLs go through DefaultDataSource; anything else uses the HTTP factory
            // with the source's user agent, redirects between http and https allowed, and POST
            // kept on a 302.
            val dataSourceFactory =  if(it.url?.startsWith("file://") == true) {
                DefaultDataSource.Factory(context) as DataSource.Factory
            } else {
                DefaultHttpDataSource.Factory().also { dataSourceFactory ->
                    dataSourceFactory.setUserAgent(it.userAgent)
                    dataSourceFactory.setAllowCrossProtocolRedirects(true)
                    dataSourceFactory.setKeepPostFor302Redirects(true)
                }
            }
            // The DataSource factory passed to the constructor is replaced at once by the one
            // chosen above, and the default extractors handle the container formats.
            val mediaSource = DefaultMediaSourceFactory(DefaultDataSource.Factory(context),DefaultExtractorsFactory()).also { source ->
                source.setDataSourceFactory(dataSourceFactory)
            }.createMediaSource(MediaItem.fromUri(it.url!!))
            // The start position is given in milliseconds together with the source, so no separate
            // seek is needed to begin there.
            player.setMediaSource(mediaSource, position)
            player.prepare()
        }
    }

    /**
     * Counts as playing only when ready, asked to play and not suppressed, for example by loss of
     * audio focus.
     */
    override fun isPlaying() = player.let {
        it.playbackState == Player.STATE_READY
            && it.playWhenReady
            && it.playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE
    }

    override fun onSurfaceSizeChanged(width: Int,height: Int) {

    }

    /**
     * The surface is attached straight away; after a rebuild, play(position) attaches it again.
     */
    override fun setVideoView(videoView: VideoView?) {
        this.videoView = videoView
        attachSurface()
    }

    override fun setMedia(source: MediaInfo?) {
        this.source = source
    }

    override fun setListener(onStateChanged: (PlaybackState) -> Unit) {
        this.onStateChanged = onStateChanged
    }

    override fun addListener(listener: (PlaybackState) -> Unit) {
        val previous = onStateChanged
        onStateChanged = { previous(it); listener(it) }
    }

    override fun setOnSubtitle(subtitle: (String?) -> Unit) {
        this.onSubtitle = subtitle
    }

    override fun setOnEvent(onEvent: (PlaybackError) -> Unit) {
        this.onEvent = onEvent
    }

    private fun attachSurface() {
        // Clearing first detaches any earlier surface, so a null view or an unknown surface type
        // leaves the player with no video output.
        player.clearVideoSurface()
        videoView?.also { videoView ->
            if(videoView.surface is  SurfaceView) {
                val surface = (videoView.surface as? SurfaceView)
                surface?.let {
                    player.setVideoSurfaceView(surface)
                }
            } else if(videoView.surface is TextureView) {
                val surface = (videoView.surface as? TextureView)
                surface?.let {
                    player.setVideoTextureView(surface)
                }
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if(isPlaying) {
            if(wasBuffering) {
                // Reported only when playing begins after buffering.
                wasBuffering = false
                onEvent(PlaybackError(1002))
            }
            onStateChanged(PlaybackState.PLAYING)
        } else if(player.playbackState != Player.STATE_ENDED && player.playbackState != Player.STATE_BUFFERING) {
            onStateChanged(PlaybackState.PAUSED)
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onVideoSizeChanged(videoSize: androidx.media3.common.VideoSize) {
        // The same size, including the pixel aspect ratio, goes to the view and then to the size
        // listener.
        videoView?.setVideoSize(VideoPlayer.VideoSize(videoSize.pixelWidthHeightRatio,videoSize.width,videoSize.height))
        videoSizeListener(VideoPlayer.VideoSize(videoSize.pixelWidthHeightRatio,videoSize.width,videoSize.height))
    }

    override fun onEvents(player: Player, events: Player.Events) {

    }

    override fun onTracksChanged(tracks: Tracks) {

    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {

    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {

    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {

    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {

    }

    override fun onMetadata(metadata: Metadata) {

    }

    override fun onCues(cues: MutableList<Cue>) {
        // Each cue's text is joined line by line with styling dropped. An empty cue list yields an
        // empty string, which clears the text shown.
        onSubtitle(cues.mapNotNull { it.text }.joinToString("\n"))
    }

    override fun onCues(cueGroup: CueGroup) {

    }

    override fun onPlayerError(error: PlaybackException) {

        // The error is only logged here; callers learn of it through onEvent below.
        error.printStackTrace()
        try {
            retryHandler.removeCallbacksAndMessages(null)
            // Each new error drops the previous pending retry before posting another, three
            // seconds on, which restarts from the default position rather than where the error
            // occurred.
            retryHandler.postDelayed({
                player.seekToDefaultPosition()
                // Preparing again brings the player back through buffering with the same media,
                // and playWhenReady is kept.
                player.prepare()
            }, 3000)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The Media3 error code goes out after the retry is scheduled, so a listener that calls
        // stop can still cancel the retry.
        onEvent(PlaybackError(error.errorCode))

    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {

    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {

    }
}
