package dev.cydalor.onplayer.core

/** One selectable track of the current media. */
class TrackInfo(val id: String, val language: String, val type: TrackType) {

    enum class TrackType { AUDIO, SUBTITLE }
}
