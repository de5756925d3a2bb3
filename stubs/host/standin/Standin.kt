// Stand-in for the network side of the native library `panelapi`: where the IPTV panel and the
// Xtream-style content server are reached (the stand-in server on 127.0.0.1), and the HTTP calls
// the library makes, handing back HttpResponse(status, body) as it does.
package standin

import dev.cydalor.api.HttpResponse
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

object Standin {
    /** System property: the stand-in's port; 0 or unset picks a free port when it starts. */
    const val PORT = "standin.port"

    /** System property: the data folder the answers are computed from. */
    const val DATA = "standin.data"

    /** What the panel hands out as a content server's address: "standin:<name>". */
    const val TOKEN_PREFIX = "standin:"

    val port: Int
        get() = System.getProperty(PORT)?.toIntOrNull() ?: 0

    val dataDir: File
        get() = File(System.getProperty(DATA) ?: "stubs/host/data")

    /** The running stand-in's root URL, ending in "/"; null before it was started. */
    val baseUrl: String?
        get() = port.takeIf { it > 0 }?.let { "http://127.0.0.1:$it/" }

    /** The stand-in's own opaque server token back to a URL; any other value gives "". */
    fun decryptUrl(encUrl: String): String =
        if (encUrl.startsWith(TOKEN_PREFIX) && encUrl.length > TOKEN_PREFIX.length) baseUrl ?: "" else ""

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** A URL under the stand-in's root, or under [root] when given; null when there is none. */
    fun url(path: String, root: String? = baseUrl, query: Map<String, String> = emptyMap()): HttpUrl? {
        val builder = root?.toHttpUrlOrNull()?.newBuilder() ?: return null
        path.split('/').filter { it.isNotEmpty() }.forEach { builder.addPathSegment(it) }
        query.forEach { (k, v) -> builder.addQueryParameter(k, v) }
        return builder.build()
    }

    fun get(url: HttpUrl?, headers: Map<String, String> = emptyMap()): HttpResponse? =
        call(url, headers, null)

    fun post(url: HttpUrl?, form: Map<String, String>, headers: Map<String, String> = emptyMap()): HttpResponse? =
        call(url, headers, FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build())

    /** Null, as from the native layer, when there is no server to ask or no answer came. */
    private fun call(url: HttpUrl?, headers: Map<String, String>, form: FormBody?): HttpResponse? {
        url ?: return null
        val request = Request.Builder().url(url).apply {
            headers.forEach { (k, v) -> header(k, v) }
            if (form != null) post(form)
        }.build()
        return try {
            client.newCall(request).execute().use { HttpResponse(it.code, it.body?.string() ?: "") }
        } catch (e: IOException) {
            null
        }
    }
}
