package app.state2

/** Logs [message] tagged with the class of [owner], for callers that name the owner. */
fun logTagged(owner: Any, message: String) = owner.logTagged(message)
