package app.state2

/** [seconds] in words, days to seconds, as the maintenance countdown shows it. */
fun formatDurationLong(seconds: Long): String = formatDuration(seconds)

/** [date] read with [pattern], in epoch milliseconds. */
fun parseDateToMillis(date: String, pattern: String): Long = date.parseDateToMillis(pattern)
