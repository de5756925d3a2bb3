/*
 * Turns each Unit signal from upstream into the data needed to open the current stream, and
 * forwards it to the wrapped collector. The user and server are read from the session and the
 * playback state from the playlist manager, all at the moment of each emission. If either the user
 * or the server is missing, null is forwarded instead. A recorded program opens through its
 * timeshift URL at its stored position; otherwise the live channel opens through its "ts" stream
 * URL from position 0.
 */
package com.welbera.androidiptv.main.preview

import app.state2.timeshiftUrl
import app.repository.getChannel
import kotlinx.coroutines.flow.FlowCollector

class PlaybackInfoCollector(
    private val collector: FlowCollector<LivePlayerFragment.OpenWithData?>,
    private val fragment: LivePlayerFragment
) : FlowCollector<Unit> {
    /**
     * Emits exactly once per upstream value, either null or a result, so downstream sees one item
     * for every signal.
     */
    override suspend fun emit(value: Unit) {
        // Get user
        val user = fragment.channelViewModel.session.user
        // A null item tells downstream there is nothing playable, not that collection has ended.
        if (user == null) {
            collector.emit(null)
            return
        }

        // Get server
        val server = fragment.channelViewModel.session.server
        if (server == null) {
            collector.emit(null)
            return
        }

        // Get current channel
        val state = fragment.livePlayerViewModel.playlistManager.state.value
        // The channel is looked up from the playlist state's channel, so it matches whatever the
        // manager holds right now.
        val channel = fragment.livePlayerViewModel.channelRepository.getChannel(state.channel)
        val program = state.program

        // Check if we have a timeshift program
        val result = if (!state.isLive && program != null) {
            // Use timeshift URL for program
            LivePlayerFragment.OpenWithData(
                program.program.id,
                program.program.title ?: "",
                program.program.timeshiftUrl(user, server, channel.streamId, -1, -1),
                program.currentPosition // Use current position within program
            )
        } else {
            // Use regular channel URL
            LivePlayerFragment.OpenWithData(
                channel.streamId,
                channel.name ?: "",
                channel.buildStreamUrl(user, server, "ts"),
                0L
            )
        }

        // Suspends until the downstream collector has handled the item, so upstream waits for it.
        collector.emit(result)
    }
}
