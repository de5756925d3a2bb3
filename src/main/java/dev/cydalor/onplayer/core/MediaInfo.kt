package dev.cydalor.onplayer.core

/** What to play and how the player screens present it; times are in ms. */
class MediaInfo(
    var url: String? = null,
    var title: String? = null,
    var userAgent: String? = null,
    var isLive: Boolean = false,
    var isSeekable: Boolean = true,
    var autoPlay: Boolean = false,
    var keepScreenOn: Boolean = false,
    var showControls: Boolean = false,
    var showInfo: Boolean = false,
    var infoDisplayMs: Long = 0,
    var infoHideMs: Long = 0,
    var controlsTimeoutMs: Long = 0,
    var bufferMs: Long = 0,
    var timeoutMs: Long = 0,
    var skipForwardMs: Long = 0,
    var skipBackwardMs: Long = 0,
)
