// Stands in for the panel calls of the native library `panelapi` (dev.cydalor.api.NativeAppApi's
// external methods): each one asks the stand-in panel under /panel/ and hands back its answer.
package standin

import dev.cydalor.api.HttpResponse
import dev.cydalor.api.NativeAppApi
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeAppApi::class)
class ShadowNativeAppApi {

    private fun panel(appToken: String, path: String, query: Map<String, String> = emptyMap()) =
        Standin.get(Standin.url("panel/$path", query = query), mapOf(APP_TOKEN to appToken))

    @Implementation
    fun getAnnouncement(appToken: String): HttpResponse? = panel(appToken, "announcement")

    @Implementation
    fun getApps(appToken: String): HttpResponse? = panel(appToken, "apps")

    @Implementation
    fun getAppInfo(appToken: String, id: Int): HttpResponse? = panel(appToken, "apps/$id")

    @Implementation
    fun getConfig(appToken: String): HttpResponse? = panel(appToken, "config")

    @Implementation
    fun getVpnConfig(appToken: String, id: Int): HttpResponse? = panel(appToken, "vpns/$id/config")

    @Implementation
    fun getServerUrl(appToken: String, code: String): HttpResponse? =
        panel(appToken, "server-url", mapOf("code" to code))

    @Implementation
    fun getScheduleDates(appToken: String, code: String): HttpResponse? =
        panel(appToken, "schedule-dates", mapOf("code" to code))

    @Implementation
    fun getScheduleDatesByCategory(appToken: String, code: String, category: Int): HttpResponse? =
        panel(appToken, "schedule-dates", mapOf("code" to code, "category" to category.toString()))

    @Implementation
    fun getHomeSections(appToken: String, code: String): HttpResponse? =
        panel(appToken, "home-sections", mapOf("code" to code))

    @Implementation
    fun getSectionDetails(appToken: String, id: Int): HttpResponse? = panel(appToken, "sections/$id")

    @Implementation
    fun getSportsCategories(appToken: String): HttpResponse? = panel(appToken, "sports/categories")

    @Implementation
    fun getThemes(appToken: String): HttpResponse? = panel(appToken, "themes")

    @Implementation
    fun getThemeInfo(appToken: String, id: Int): HttpResponse? = panel(appToken, "themes/$id")

    @Implementation
    fun getVpns(appToken: String): HttpResponse? = panel(appToken, "vpns")

    @Implementation
    fun getPlayers(appToken: String): HttpResponse? = panel(appToken, "players")

    @Implementation
    fun login(appToken: String, username: String, password: String, code: String): HttpResponse? =
        Standin.post(
            Standin.url("panel/login"),
            mapOf("username" to username, "password" to password, "code" to code),
            mapOf(APP_TOKEN to appToken),
        )

    companion object {
        const val APP_TOKEN = "X-App-Token"
    }
}
