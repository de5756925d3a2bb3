package playback

/** The local player's base under the name the screen imports: its Hilt base on the players' shared base. */
typealias PlayerFragment = app.ui.player.LocalPlayerFragmentBase
