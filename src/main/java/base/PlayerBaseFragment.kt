package base

/** The catch-up player's base under the name the screen imports: its Hilt base on the players' shared base. */
typealias PlayerBaseFragment = app.player.catchup.InjectableCatchupFragment
