package radiolist

/** The radio screen's view model under the name the screen imports. */
typealias RadioViewModel = app.channel.ChannelViewModel
