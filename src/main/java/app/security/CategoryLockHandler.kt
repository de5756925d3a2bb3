package app.security

import kotlinx.coroutines.CoroutineExceptionHandler

/** The name the programmes' view model gives the app's coroutine exception handler. */
typealias CategoryLockHandler = CoroutineExceptionHandler
