// Stands in for the user calls of the native library `panelapi` (dev.cydalor.api.NativeUserApi's
// external methods): the handle goes to the stand-in panel as the bearer token under /panel/user/.
package standin

import dev.cydalor.api.HttpResponse
import dev.cydalor.api.NativeUserApi
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeUserApi::class)
class ShadowNativeUserApi {

    private fun auth(handle: String) = mapOf("Authorization" to "Bearer $handle")

    private fun post(handle: String, path: String, form: Map<String, String> = emptyMap()) =
        Standin.post(Standin.url("panel/user/$path"), form, auth(handle))

    @Implementation
    fun getMessages(handle: String): HttpResponse? =
        Standin.get(Standin.url("panel/user/messages"), auth(handle))

    @Implementation
    fun sendMessage(handle: String, message: String): HttpResponse? =
        post(handle, "messages", mapOf("message" to message))

    @Implementation
    fun updateMessageStatus(handle: String, id: Int): HttpResponse? = post(handle, "messages/$id/read")

    @Implementation
    fun updateAllMessageStatus(handle: String): HttpResponse? = post(handle, "messages/read-all")

    @Implementation
    fun reportStream(handle: String, code: String, report: String): HttpResponse? =
        post(handle, "reports", mapOf("code" to code, "report" to report))

    @Implementation
    fun syncFavorites(handle: String, userId: String, favorites: String, lastUpdate: Long): HttpResponse? =
        post(handle, "sync/favorites",
            mapOf("user_id" to userId, "favorites" to favorites, "last_update" to lastUpdate.toString()))

    @Implementation
    fun syncWatchHistory(handle: String, userId: String, watchStatus: String, lastUpdate: Long): HttpResponse? =
        post(handle, "sync/watch-history",
            mapOf("user_id" to userId, "watch_status" to watchStatus, "last_update" to lastUpdate.toString()))
}
