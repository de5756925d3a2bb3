package app.coroutines

import app.dialog.ContextMenuDialog
import app.settings.ContextMenu
import dev.cydalor.onplayer.core.VideoPlayer

/* The entries' ids are the tracks' places in the player's list (media3's track ids are strings). */

/**
 * Picks the chosen audio track (id -1 turns the audio track off), tells the callback the entry's
 * name and closes the dialog.
 */
class AudioTrackListener(
    private val player: VideoPlayer,
    private val callback: (String) -> Unit,
    private val dialog: ContextMenuDialog
) : (ContextMenu) -> Unit {
    override fun invoke(menu: ContextMenu) {
        player.selectAudioTrack(if (menu.menuId == -1) null else player.audioTracks[menu.menuId].id)
        callback(menu.menuTitle)
        dialog.dismissAllowingStateLoss()
    }
}

/**
 * Picks the chosen subtitle track (id -1 turns subtitles off), tells the callback the entry's
 * name and closes the dialog.
 */
class SubtitleTrackListener(
    private val player: VideoPlayer,
    private val callback: (String) -> Unit,
    private val dialog: ContextMenuDialog
) : (ContextMenu) -> Unit {
    override fun invoke(menu: ContextMenu) {
        player.selectSubtitleTrack(if (menu.menuId == -1) null else player.subtitleTracks[menu.menuId].id)
        callback(menu.menuTitle)
        dialog.dismissAllowingStateLoss()
    }
}
