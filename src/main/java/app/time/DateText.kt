package app.time

import app.state2.formatDate

/** This time (epoch milliseconds) as text in the Joda-Time [pattern], e.g. "EEE, dd-MM". */
fun Long.toDate(pattern: String): String = formatDate(this, pattern)
