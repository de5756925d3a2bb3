package app.coroutines

/**
 * Keys of outside services, read from settings: the crash reporter's API key is the system
 * property bugsnag.api.key (empty when unset).
 */
object ApiKeys {
    val BUGSNAG_API_KEY: String
        get() = System.getProperty("bugsnag.api.key", "")
}
