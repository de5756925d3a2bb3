package app.utils

import app.settings.TimeFormat
import app.state2.formatDate

/** The clock's text for the time in the chosen 12 / 24 hour format. */
fun formatTime(time: Long, format: TimeFormat): String = formatDate(time, format.pattern)
