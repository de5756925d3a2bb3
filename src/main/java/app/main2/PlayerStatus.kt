package app.main2

/** The live player's last channel move: none yet, or to the next / previous channel of the list. */
enum class PlayerStatus { INITIAL, NEXT, PREVIOUS }
