package app.util

/** The search screen's name for the one-off event live data of app.coroutines. */
typealias SingleLiveEvent<T> = app.coroutines.SingleLiveEvent<T>
