package app.state2

/** This time (epoch milliseconds) printed with the Joda-Time [pattern], as [formatDate] does. */
fun Long.formatDate(pattern: String): String = formatDate(this, pattern)
