package utils

import app.state2.formatDuration

/** These seconds in words, days to seconds ("1 days 2 hours 3 minutes 4 seconds "). */
fun Long.formatDurationLong(): String = formatDuration(this)
