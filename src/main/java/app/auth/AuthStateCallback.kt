package app.auth

/** The auth screen's result observer: EventDispatcher's kind 0. */
typealias AuthStateCallback = EventDispatcher
