package app.util

/**
 * A value handed to observers once: [getContentIfNotHandled] gives it to the first reader and null
 * after that, so a LiveData re-delivering the same Event on resubscribe does not act twice.
 * [extra] carries an optional second value alongside it (null when the sender has none).
 */
class Event<out T>(private val content: T, val extra: Any? = null) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
