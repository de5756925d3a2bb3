/*
 * Declares JNI bindings for backend requests, each taking an app token and returning the native
 * layer's raw HttpResponse or null. The class holds no state. Its native library must be loaded
 * before any call.
 */
package dev.cydalor.api

class NativeAppApi() {

    /**
     * The marker argument is ignored, so this builds the same object as the no-argument
     * constructor.
     */
    constructor(marker: Int) : this()

    /**
     * A null result is possible, so callers check for null before reading the status code.
     */
    external fun getAnnouncement(appToken: String): HttpResponse?

    external fun getApps(appToken: String): HttpResponse?

    external fun getAppInfo(appToken: String, id: Int): HttpResponse?

    external fun getConfig(appToken: String): HttpResponse?

    external fun getVpnConfig(appToken: String, id: Int): HttpResponse?

    external fun getServerUrl(appToken: String, code: String): HttpResponse?

    external fun getScheduleDates(appToken: String, code: String): HttpResponse?

    external fun getScheduleDatesByCategory(
        appToken: String, code: String, category: Int,
    ): HttpResponse?

    external fun getHomeSections(appToken: String, code: String): HttpResponse?

    external fun getSectionDetails(appToken: String, id: Int): HttpResponse?

    external fun getSportsCategories(appToken: String): HttpResponse?

    external fun getThemes(appToken: String): HttpResponse?

    external fun getThemeInfo(appToken: String, id: Int): HttpResponse?

    external fun getVpns(appToken: String): HttpResponse?

    external fun getPlayers(appToken: String): HttpResponse?

    external fun login(
        appToken: String, username: String,
        password: String, code: String,
    ): HttpResponse?
}
