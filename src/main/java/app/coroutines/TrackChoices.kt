package app.coroutines

import dev.cydalor.onplayer.core.VideoPlayer

/*
 * The track pickers' choices (ChannelNumberAction, ChannelNumberResetAction) as the player takes
 * them: a track id, or null for none.
 */

/** The subtitle track chosen; null turns subtitles off. */
fun VideoPlayer.setChannelNumber(id: String?) = selectSubtitleTrack(id)

/** The audio track chosen; null goes back to the stream's default. */
fun VideoPlayer.resetChannelNumber(id: String?) = selectAudioTrack(id)
