package app.callbacks2

/** A settings screen's click action: ViewClickDispatcher kind 0 runs SettingsFragment.valueSupplier when one is set. */
fun interface SettingsValueSupplier {
    operator fun invoke()
}
