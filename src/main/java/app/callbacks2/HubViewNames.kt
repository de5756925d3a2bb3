package app.callbacks2

import app.binding.ChannelInfoBinding
import app.preview.LivePlayerViewModel

/*
 * The names the callbacks here use for views and states that carry other names.
 */

/** The maintenance notice's message line. */
val ChannelInfoBinding.titleText
    get() = channelInfoTitle

/** The maintenance notice's countdown line. */
val ChannelInfoBinding.subtitleText
    get() = channelInfoSubtitle

/** The player's mode (preview or full screen), which the backdrop callbacks compare with FULLSCREEN. */
val LivePlayerViewModel.controlVisibility
    get() = playbackModeState
