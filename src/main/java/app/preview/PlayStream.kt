package app.preview

import app.main2.PlaylistManager

/**
 * Plays the channel [streamId]: the playlist's current channel (one the guide or channel up / down
 * picked) plays on within its playlist, so channel up / down keep to that list; any other channel
 * becomes the one-channel playlist. Either way its playback starts.
 */
internal fun playStream(viewModel: LivePlayerViewModel, streamId: Int) {
    val manager = viewModel.playlistManager
    if (manager.items.getOrNull(manager.currentIndex)?.id == streamId) manager.onPlaylistSet()
    else manager.setPlaylist(listOf(PlaylistManager.PlaylistItem(streamId)), 0, null)
}
