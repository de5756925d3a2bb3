/*
 * Declares JNI bindings for requests against an encrypted server URL, each returning a raw
 * HttpResponse or null. fetchSeriesInfo passes the username and password fields through to
 * seriesInfo, so those fields must be set first; the other bindings take credentials as arguments.
 */
package dev.cydalor.api

class NativeXApi {

    @JvmField
    var username: String = ""

    @JvmField
    var password: String = ""

    external fun decryptUrl(encUrl: String): String

    external fun login(encUrl: String, username: String, password: String): HttpResponse?

    external fun liveCategories(encUrl: String, username: String, password: String): HttpResponse?

    external fun liveStreams(encUrl: String, username: String, password: String): HttpResponse?

    external fun vodCategories(encUrl: String, username: String, password: String): HttpResponse?

    external fun movies(encUrl: String, username: String, password: String): HttpResponse?

    external fun vodInfo(encUrl: String, username: String, password: String, vodId: Int): HttpResponse?

    external fun seriesCategories(encUrl: String, username: String, password: String): HttpResponse?

    external fun series(encUrl: String, username: String, password: String): HttpResponse?

    external fun seriesInfo(encUrl: String, username: String, password: String, seriesId: Int): HttpResponse?

    external fun catchup(encUrl: String, username: String, password: String, channel: Int): HttpResponse?

    companion object {
        /** Fetches series info using the credentials stored on [api]. */
        @JvmStatic
        fun fetchSeriesInfo(api: NativeXApi, encUrl: String, seriesId: Int): HttpResponse? =
            api.seriesInfo(encUrl, api.username, api.password, seriesId)
    }
}
