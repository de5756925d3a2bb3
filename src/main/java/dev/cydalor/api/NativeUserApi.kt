package dev.cydalor.api

/**
 * The user's own calls to the panel (messages, stream reports, favourites and watch-history sync).
 * Like NativeAppApi and NativeXApi, the external methods are bound to the native library by JNI,
 * so renaming the class, package or any external method breaks that binding.
 */
class NativeUserApi {

    /** The panel's access token of the signed-in user, read by the native side on each call. */
    @JvmField
    var accessToken: String = ""

    /** What each call passes first: the signed-in user's access token. */
    val handle: String
        get() = accessToken

    /**
     * Each call returns null when the native layer produces no response, so callers must handle
     * null as well as non-success status codes.
     */
    external fun getMessages(handle: String): HttpResponse?

    external fun sendMessage(handle: String, message: String): HttpResponse?

    external fun updateMessageStatus(handle: String, id: Int): HttpResponse?

    external fun updateAllMessageStatus(handle: String): HttpResponse?

    external fun reportStream(handle: String, code: String, report: String): HttpResponse?

    external fun syncFavorites(
        handle: String, userId: String, favorites: String, lastUpdate: Long,
    ): HttpResponse?

    external fun syncWatchHistory(
        handle: String, userId: String, watchStatus: String, lastUpdate: Long,
    ): HttpResponse?
}
