// Stands in for the content-server calls of the native library `panelapi`
// (dev.cydalor.api.NativeXApi's external methods): the server token is turned back into the
// stand-in's URL and the Xtream-style player_api.php is asked.
package standin

import dev.cydalor.api.HttpResponse
import dev.cydalor.api.NativeXApi
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeXApi::class)
class ShadowNativeXApi {

    private fun playerApi(encUrl: String, username: String, password: String, vararg params: Pair<String, String>) =
        Standin.get(
            Standin.url(
                "player_api.php",
                root = Standin.decryptUrl(encUrl).ifEmpty { null },
                query = mapOf("username" to username, "password" to password) + params,
            )
        )

    @Implementation
    fun decryptUrl(encUrl: String): String = Standin.decryptUrl(encUrl)

    @Implementation
    fun login(encUrl: String, username: String, password: String): HttpResponse? =
        playerApi(encUrl, username, password)

    @Implementation
    fun liveCategories(encUrl: String, username: String, password: String): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_live_categories")

    @Implementation
    fun liveStreams(encUrl: String, username: String, password: String): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_live_streams")

    @Implementation
    fun vodCategories(encUrl: String, username: String, password: String): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_vod_categories")

    @Implementation
    fun movies(encUrl: String, username: String, password: String): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_vod_streams")

    @Implementation
    fun vodInfo(encUrl: String, username: String, password: String, vodId: Int): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_vod_info", "vod_id" to vodId.toString())

    @Implementation
    fun seriesCategories(encUrl: String, username: String, password: String): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_series_categories")

    @Implementation
    fun series(encUrl: String, username: String, password: String): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_series")

    @Implementation
    fun seriesInfo(encUrl: String, username: String, password: String, seriesId: Int): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_series_info", "series_id" to seriesId.toString())

    @Implementation
    fun catchup(encUrl: String, username: String, password: String, channel: Int): HttpResponse? =
        playerApi(encUrl, username, password, "action" to "get_simple_data_table", "stream_id" to channel.toString())
}
