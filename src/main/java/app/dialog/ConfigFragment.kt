package app.dialog

/** The holder whose [ConfigViewModel] LazyInstanceProvider's index 0 builds, one per call. */
class ConfigFragment {
    class ConfigViewModel
}
