// Stands in for the IPTV panel and the Xtream-style content server that the native library
// `panelapi` calls: one JDK HTTP server on 127.0.0.1 (port from the system property standin.port),
// its answers computed from the data folder (standin.data, default stubs/host/data).
//
//   panel   /panel/config, server-url?code=, home-sections?code=, sections/<id>, apps[/<id>],
//           themes[/<id>], players, vpns, vpns/<id>/config, sports/categories,
//           schedule-dates?code=[&category=], announcement, POST login          (X-App-Token)
//   user    /panel/user/messages (GET, POST), messages/<id>/read, messages/read-all, reports (POST, GET),
//           sync/favorites, sync/watch-history                           (Bearer access token)
//   content /player_api.php?username=&password=[&action=...], /xmltv.php?username=&password=
//   streams (a short PCM WAV) /live/u/p/<id>.<ext>, /u/p/<id>, /movie/u/p/<id>.<ext>, /series/u/p/<id>.<ext>,
//           /timeshift/u/p/<minutes>/<yyyy-MM-dd:HH-mm>/<id>.ts; a film or episode as .mkv: Matroska, the
//           same sound and one subtitle track
//   files   /files/themes/<id>.zip, /files/apps/<package>.apk (a real APK built by aapt when the folder
//           has an AndroidManifest.xml), /files/epg/guide.xml (an XMLTV source)
//   speed   GET /speedtest/<name> (random bytes to download), POST /speed/empty.php (an upload, read
//           and dropped)
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random

class StandinServer private constructor(private val http: HttpServer) {

    private val data = StandinData(Standin.dataDir)

    val port: Int get() = http.address.port

    fun stop() = http.stop(0)

    private class Reply(val status: Int, val body: ByteArray, val type: String)

    private fun json(status: Int, element: JsonElement) =
        Reply(status, element.toString().toByteArray(), "application/json; charset=utf-8")

    private fun text(status: Int, body: String, type: String = "text/plain; charset=utf-8") =
        Reply(status, body.toByteArray(), type)

    private fun error(status: Int, message: String) =
        json(status, JsonObject().apply { addProperty("status", false); addProperty("message", message) })

    private fun handle(exchange: HttpExchange) {
        // The files asked for, "METHOD /files/..." a line, JVM-wide (tests read which source a sync fetched).
        if (exchange.requestURI.path.startsWith("/files/")) synchronized(FILES_ASKED) {
            System.setProperty(FILES_ASKED, System.getProperty(FILES_ASKED, "") + exchange.requestMethod + " " + exchange.requestURI.path + "\n")
        }
        val reply = try {
            route(exchange)
        } catch (e: Exception) {
            error(500, e.toString())
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        if (exchange.requestMethod == "HEAD") {
            // Headers only, as for a GET of the same path.
            exchange.sendResponseHeaders(reply.status, -1)
            exchange.close()
            return
        }
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun params(exchange: HttpExchange): Map<String, String> {
        val query = exchange.requestURI.rawQuery.orEmpty()
        val form = if (exchange.requestMethod == "POST") exchange.requestBody.readBytes().decodeToString() else ""
        return (query.split('&') + form.split('&')).filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    private fun route(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path.trim('/').split('/').filter { it.isNotEmpty() }
        // An upload's body is bytes, not a form: read and dropped.
        if (path == listOf("speed", "empty.php") && exchange.requestMethod == "POST") {
            exchange.requestBody.readBytes()
            return text(200, "")
        }
        val params = params(exchange)
        val post = exchange.requestMethod == "POST"
        return when {
            path.firstOrNull() == "panel" && path.getOrNull(1) == "user" ->
                user(exchange.requestHeaders.getFirst("Authorization"), path.drop(2), params, post)
            path.firstOrNull() == "panel" ->
                if (exchange.requestHeaders.getFirst("X-App-Token").isNullOrBlank()) error(401, "Missing app token")
                else panel(path.drop(1), params, post)
            path == listOf("player_api.php") -> playerApi(params)
            path == listOf("xmltv.php") -> xmltv(params)
            path.firstOrNull() == "files" -> files(path.drop(1))
            path.firstOrNull() == "speedtest" && !post -> Reply(200, Random.nextBytes(SPEEDTEST_BYTES), "image/jpeg")
            else -> stream(path)
        }
    }

    private fun panel(path: List<String>, params: Map<String, String>, post: Boolean): Reply {
        val code = params["code"].orEmpty()
        val id = path.getOrNull(1)?.toIntOrNull()
        return when (path.firstOrNull()) {
            "config" -> json(200, data.config())
            "server-url" -> data.serverName(code)?.let { name ->
                json(200, JsonObject().apply { addProperty("url", Standin.TOKEN_PREFIX + name) })
            } ?: error(404, "Unknown code")
            "home-sections" -> if (data.serverName(code) == null) error(404, "Unknown code")
                else json(200, data.homeSections())
            "sections" -> id?.let { data.sectionItems(it) }?.let { json(200, it) } ?: error(404, "No such section")
            "apps" -> if (path.size == 1) json(200, data.panel("apps.json"))
                else data.byId("apps.json", id)?.let { json(200, it) } ?: error(404, "No such app")
            "themes" -> if (path.size == 1) json(200, data.panel("themes.json"))
                else data.byId("themes.json", id)?.let { json(200, it) } ?: error(404, "No such theme")
            "players" -> json(200, data.panel("players.json"))
            "vpns" -> if (path.size == 1) json(200, data.panel("vpns.json"))
                else data.vpnConfig(id)?.let { text(200, it, "application/x-openvpn-profile") }
                    ?: error(404, "No such VPN")
            "sports" -> if (path.getOrNull(1) == "categories") json(200, data.sportsCategories()) else error(404, "Not found")
            "schedule-dates" -> if (data.serverName(code) == null) error(404, "Unknown code")
                else json(200, data.scheduleDates(params["category"]?.toIntOrNull()))
            "announcement" -> json(200, data.announcement())
            "login" -> if (!post) error(405, "POST only") else panelLogin(params)
            else -> error(404, "Not found")
        }
    }

    private fun panelLogin(params: Map<String, String>): Reply {
        val server = data.serverName(params["code"].orEmpty()) ?: return error(404, "Unknown code")
        val account = data.account(params["username"].orEmpty(), params["password"].orEmpty())
            ?: return error(401, "Invalid username or password")
        return json(200, JsonObject().apply {
            addProperty("access_token", StandinData.accessToken(account.username))
            addProperty("token_type", "Bearer")
            addProperty("expires_at", StandinData.dateTime(account.expDate() * 1000))
            addProperty("status", account.status() == "Active")
            add("user", account.userInfo())
            addProperty("server", Standin.TOKEN_PREFIX + server)
        })
    }

    private fun user(authorization: String?, path: List<String>, params: Map<String, String>, post: Boolean): Reply {
        val username = data.userOfToken(authorization?.removePrefix("Bearer ")?.trim().orEmpty())
            ?: return error(401, "Invalid access token")
        return when {
            path == listOf("messages") && !post -> json(200, data.messages(username))
            path == listOf("messages") -> json(200, data.addMessage(username, params["message"].orEmpty()))
            path == listOf("messages", "read-all") && post -> json(200, JsonPrimitive(data.markRead(username, null)))
            path.size == 3 && path[0] == "messages" && path[2] == "read" && post ->
                if (data.markRead(username, path[1].toIntOrNull() ?: -1)) json(200, JsonPrimitive(true))
                else error(404, "No such message")
            path == listOf("reports") && !post -> json(200, data.reports(username))
            path == listOf("reports") && post ->
                json(200, JsonPrimitive(data.report(username, params["code"].orEmpty(), params["report"].orEmpty())))
            path == listOf("sync", "favorites") && post -> json(200,
                data.syncFavorites(username, params["favorites"].orEmpty(), params["last_update"]?.toLongOrNull() ?: 0))
            path == listOf("sync", "watch-history") && post -> json(200,
                data.syncWatchHistory(username, params["watch_status"].orEmpty(), params["last_update"]?.toLongOrNull() ?: 0))
            else -> error(404, "Not found")
        }
    }

    private fun playerApi(params: Map<String, String>): Reply {
        val account = data.account(params["username"].orEmpty(), params["password"].orEmpty())
        val action = params["action"]
        if (action == null) {
            // The login: an unknown user or a wrong password gets auth 0, as Xtream servers answer.
            return json(200, JsonObject().apply {
                add("user_info", account?.userInfo() ?: JsonObject().apply { addProperty("auth", 0) })
                if (account != null) add("server_info", data.serverInfo(port))
            })
        }
        account ?: return json(401, JsonObject().apply { add("user_info", JsonObject().apply { addProperty("auth", 0) }) })
        if (account.status() != "Active") return error(403, "Account ${account.status()}")
        val category = params["category_id"]
        return when (action) {
            "get_live_categories" -> json(200, data.categories("live.json"))
            "get_vod_categories" -> json(200, data.categories("vod.json"))
            "get_series_categories" -> json(200, data.categories("series.json"))
            "get_live_streams" -> json(200, data.liveStreams(category))
            "get_vod_streams" -> json(200, data.movies(category))
            "get_series" -> json(200, data.series(category))
            "get_vod_info" -> json(200, data.vodInfo(params["vod_id"]?.toIntOrNull()))
            "get_series_info" -> json(200, data.seriesInfo(params["series_id"]?.toIntOrNull()))
            "get_simple_data_table" -> json(200, data.epgListings(params["stream_id"]?.toIntOrNull()))
            else -> error(400, "Unknown action $action")
        }
    }

    private fun xmltv(params: Map<String, String>): Reply {
        val account = data.account(params["username"].orEmpty(), params["password"].orEmpty())
            ?: return error(401, "Invalid username or password")
        if (account.status() != "Active") return error(403, "Account ${account.status()}")
        return text(200, data.xmltv(), "application/xml; charset=utf-8")
    }

    private fun files(path: List<String>): Reply {
        val name = path.getOrNull(1) ?: return error(404, "Not found")
        if (path == listOf("epg", "guide.xml")) return text(200, data.xmltv(), "text/xml")
        val dir = when {
            path.size == 2 && path[0] == "themes" && name.endsWith(".zip") -> "themes/" + name.removeSuffix(".zip")
            path.size == 2 && path[0] == "apps" && name.endsWith(".apk") -> "apps/" + name.removeSuffix(".apk")
            else -> return error(404, "Not found")
        }
        val folder = File(Standin.dataDir, "files/$dir")
        if (!folder.isDirectory) return error(404, "Not found")
        val type = if (name.endsWith(".apk")) "application/vnd.android.package-archive" else "application/zip"
        if (File(folder, "AndroidManifest.xml").isFile) return Reply(200, apk(folder), type)
        return Reply(200, zip(folder), type)
    }

    /** The app folder (its AndroidManifest.xml, assets/) packaged as a real APK by Debian's aapt. */
    private fun apk(folder: File): ByteArray {
        val out = File.createTempFile("standin", ".apk")
        try {
            val cmd = mutableListOf("aapt", "package", "-f", "-M", File(folder, "AndroidManifest.xml").path,
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.path)
            if (File(folder, "assets").isDirectory) cmd += listOf("-A", File(folder, "assets").path)
            val p = ProcessBuilder(cmd).redirectErrorStream(true).start()
            val log = p.inputStream.readBytes().decodeToString()
            check(p.waitFor() == 0) { "aapt failed: $log" }
            return out.readBytes()
        } finally {
            out.delete()
        }
    }

    /** The folder's files, packed with paths relative to it. */
    private fun zip(folder: File): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            folder.walkTopDown().filter { it.isFile }.sortedBy { it.path }.forEach {
                zip.putNextEntry(ZipEntry(it.relativeTo(folder).invariantSeparatorsPath))
                zip.write(it.readBytes())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun stream(path: List<String>): Reply {
        // /u/p/<id> is the short form of a live stream.
        val full = if (path.size == 3) listOf("live") + path else path
        if (full.size < 4) return error(404, "Not found")
        val kind = full[0]
        val account = data.account(full[1], full[2]) ?: return error(401, "Invalid username or password")
        if (account.status() != "Active") return error(403, "Account ${account.status()}")
        val id = full.last().substringBefore('.').toIntOrNull() ?: return error(404, "Not found")
        val found = when {
            kind == "live" && full.size == 4 -> data.liveStream(id) != null
            kind == "movie" && full.size == 4 -> data.movie(id) != null
            kind == "series" && full.size == 4 -> data.episode(id) != null
            kind == "timeshift" && full.size == 6 -> data.archived(id, full[4])
            else -> false
        }
        if (!found) return error(404, "No such stream")
        // A film or episode asked for as .mkv is Matroska with a subtitle track: its plot (a film's) or title.
        if (full.last().endsWith(".mkv") && (kind == "movie" || kind == "series")) return Reply(200, StandinData.matroska(id,
            (if (kind == "movie") data.movie(id)!!.getAsJsonObject("info").get("plot") else data.episode(id)!!.get("title")).asString), "video/x-matroska")
        // A live channel runs on past any test's step (30 s); catch-up and VOD streams last 3 s.
        return Reply(200, StandinData.wave(id, if (kind == "live") 30 else 3), "audio/wav")
    }

    companion object {
        /** The size of the speed test download, a stand-in for a 4000x4000 JPEG. */
        private const val SPEEDTEST_BYTES = 4 * 1024 * 1024

        private var running: StandinServer? = null

        /**
         * Starts the stand-in once per JVM on the port standin.port names (0 or unset: a free one)
         * and writes the port it got back into standin.port; returns that port.
         */
        @JvmStatic
        @Synchronized
        fun start(): Int {
            running?.let { return it.port }
            val wanted = Standin.port
            // Another class loader (a Robolectric sandbox) in this JVM may have started it already.
            if (wanted > 0 && System.getProperty(STARTED) == wanted.toString() && listening(wanted)) return wanted
            val http = HttpServer.create(InetSocketAddress(LOOPBACK, wanted), 0)
            val server = StandinServer(http)
            http.createContext("/") { server.handle(it) }
            SportsStandin.register(http)
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "standin").apply { isDaemon = true } }
            http.start()
            running = server
            System.setProperty(Standin.PORT, server.port.toString())
            System.setProperty(STARTED, server.port.toString())
            return server.port
        }

        private const val STARTED = "standin.started"

        /** The system property that lists the files asked for (see handle). */
        const val FILES_ASKED = "standin.files.asked"

        private val LOOPBACK: InetAddress = InetAddress.getByName("127.0.0.1")

        private fun listening(port: Int): Boolean =
            try {
                Socket(LOOPBACK, port).use { true }
            } catch (e: Exception) {
                false
            }

        /** Runs the stand-in by itself until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            start()
            println("Stand-in panel and content server at ${Standin.baseUrl} (data: ${Standin.dataDir.absolutePath})")
            Thread.currentThread().join()
        }
    }
}
