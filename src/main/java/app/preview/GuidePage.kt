package app.preview

/** A page step of the guide's viewer. */
enum class GuidePage { BACKWARD, FORWARD }

/** The playing channel's [index] in the playlist (-1: none). */
class PlaylistPosition(val index: Int)
