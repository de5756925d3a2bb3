package app.dispatch

import kotlinx.coroutines.flow.StateFlow

/** The current value, as the dispatch branches read a state flow. */
fun <T> StateFlow<T>.getValue(): T = value
