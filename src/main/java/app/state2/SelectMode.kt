package app.state2

/** How a chosen episode starts: as the list decides, where it was left, or from the beginning. */
enum class SelectMode { DEFAULT, CONTINUE, START_OVER }
