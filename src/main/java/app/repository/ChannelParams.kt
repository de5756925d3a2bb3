package app.repository

class ChannelParams(
    private val channelId: Int,
    private val repository: ChannelRepository
) {
    // A positive id, -1, and any other value each select a different DAO query.
    suspend fun channelIds(): List<Int> = when {
        channelId > 0 -> repository.dao.updateChannel(channelId)
        // Zero and negatives other than -1 fall through to insertChannels.
        channelId == -1 -> repository.dao.getChannelIds()
        else -> repository.dao.loadChannels()
    }
}
