package app.details

/** What a screen posts to its details view model when an item is selected. */
object SelectionEvents {
    enum class Type { MOVIE, SERIES, APP }

    /** A movie or series by its id, or an app item itself. */
    data class Event(val type: Type, val value: Any)
}
