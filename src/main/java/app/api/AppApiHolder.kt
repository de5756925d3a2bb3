package app.api

/**
 * The panel API holder the repositories and the com.welbera.api wrappers take: the native API, the
 * mutex its callers lock, and the calls on it, all on com.welbera.api.AppApi.
 */
typealias AppApiHolder = com.welbera.api.AppApi
