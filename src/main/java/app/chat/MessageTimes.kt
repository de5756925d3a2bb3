package app.chat

/*
 * A message's time as the chat rows show it.
 */

/** This time (epoch milliseconds) in [pattern]. */
fun Long.formatDate(pattern: String): String = app.state2.formatDate(this, pattern)

/** Whether this time falls within the current local day. */
fun Long.isToday(): Boolean = app.state2.isToday(this)
