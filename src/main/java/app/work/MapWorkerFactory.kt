package app.work

/**
 * The application's worker factory: h0.a_2 creates each worker through the provider registered
 * under its class name.
 */
typealias MapWorkerFactory = h0.a_2
