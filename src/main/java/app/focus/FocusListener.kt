package app.focus

/** Told which item of a list took the focus. */
typealias FocusListener = (Any) -> Unit
