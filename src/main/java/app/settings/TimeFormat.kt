package app.settings

/**
 * Stored by name under "time_format"; [pattern] and [readableFormat] are date patterns for the
 * clock and the settings screen, [label] the name shown for the choice.
 */
enum class TimeFormat(
    val label: String,
    val pattern: String,
    val readableFormat: String,
    val value: String
) {
    TWELVE("12 Hours", "hh:mm a", "hh:mm a", "12"),
    TWENTY_FOUR("24 Hours", "HH:mm", "HH:mm", "24")
}
