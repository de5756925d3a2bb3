package app.preview

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the programs of a channel, either from the DB or as the current program of its
 * EPG channel, and hands them to the playlist manager.
 */
class UpdateProgramsJob(
    private val viewModel: LivePlayerViewModel,
    private val channelId: Int,
    private val limit: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Update catch-up status for the channel first
        viewModel.streamRepository.updateCatchup(channelId)

        // The catch-up status is updated before the channel is read, so the tvArchive check sees
        // the refreshed value.
        val channel = viewModel.channelRepository.channelWithId(channelId) ?: return
        if (channel.tvArchive != 0) {
            // Channel has catch-up: load programs from DB
            val programs = viewModel.programRepository.programDao.getProgramsForChannel(channelId)
            viewModel.playlistManager.setPrograms(channelId, programs)
            // Trim to limit if needed
            if (limit > 0) viewModel.playlistManager.trimTo(limit)
        } else {
            // Reset internal archive flag
            viewModel.playlistManager.items.firstOrNull { it.id == channelId }?.hasArchive = false
            // A channel without an EPG channel id gets no programs set, leaving whatever the
            // playlist manager held before.
            val epgChannelId = channel.epgChannelId ?: return
            val program = viewModel.programRepository.fetchCurrentProgram(epgChannelId)
            if (program != null) {
                viewModel.playlistManager.setPrograms(channelId, listOf(program))
            }
        }
    }
}
