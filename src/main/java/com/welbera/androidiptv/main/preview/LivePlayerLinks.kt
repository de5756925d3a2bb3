package com.welbera.androidiptv.main.preview

import app.coroutines.AppSettings
import app.mainscreen.MainViewModel
import app.preview.LivePlayerViewModel
import app.repository.getChannel
import app.state2.timeshiftUrl
import app.update.BaseViewModel
import com.welbera.dataprovider.models.Announcement
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import dev.cydalor.onplayer.core.VideoPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/* The live player's names for what the main screen's view model, the announcement and the
   programme hold under other names. */

/** The signed-in account (user and server) the main screen holds. */
val MainViewModel.session: AppSettings get() = settings

/** The main screen's selection: each change restarts what the player follows. */
val MainViewModel.updates: Flow<BaseViewModel.Selection?> get() = selection

/** Opens the channel list beside the player. */
fun MainViewModel.showPlaylist() {
    channelListVisible.value = true
}

/** Shows or hides the channel list beside the player. */
val MainViewModel.toggle: (() -> Unit)?
    get() = { channelListVisible.value = channelListVisible.value != true }

/** The channel selected on the main screen, if the selection is one. */
fun StateFlow<BaseViewModel.Selection?>.currentChannel(): Channel? = value?.item as? Channel

/** The programme selected: the selection itself, or the first programme of the channel selected. */
fun StateFlow<BaseViewModel.Selection?>.currentProgram(): Program? =
    (value?.item as? Program) ?: (value?.item as? ChannelResult)?.programs?.firstOrNull()

val Announcement.active: Boolean get() = status
val Announcement.expiry get() = expiration
val Announcement.message: String get() = announcement

val Program.startTime: Long get() = startTimestamp
val Program.endTime: Long get() = stopTimestamp

/** The player the fragment plays through. */
fun LivePlayerFragment.getPlayer(): VideoPlayer = player

fun LivePlayerFragment.getLivePlayerViewModel(): LivePlayerViewModel = livePlayerViewModel

/**
 * What "open with" hands to an external player: the programme's archive from its position when
 * not live, else the channel's live stream; null while signed out.
 */
suspend fun LivePlayerViewModel.openWithData(): LivePlayerFragment.OpenWithData? {
    val user = settings.user ?: return null
    val server = settings.server ?: return null
    val state = playlistManager.state.value
    val channel = channelRepository.getChannel(state.channel)
    val program = state.program
    return if (!state.isLive && program != null) {
        LivePlayerFragment.OpenWithData(
            program.program.id,
            program.program.title ?: "",
            program.program.timeshiftUrl(user, server, channel.streamId, -1, -1),
            program.currentPosition
        )
    } else {
        LivePlayerFragment.OpenWithData(channel.streamId, channel.name ?: "", channel.buildStreamUrl(user, server, "ts"), 0L)
    }
}

/** The S-mode main screen's preview: the container the live player sits in. */
val com.welbera.androidiptv.databinding.FragmentMainSmodeBinding.preview: android.view.View
    get() = previewFragmentContainer

/** The supplier's value under the name the owner suppliers call. */
fun app.dispatch.ViewModelSupplier.create(): Any? = invoke()
