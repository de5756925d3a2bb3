// Stands in for the data behind the IPTV panel and the content server: the answers of the stand-in
// server, computed from the data folder (standin.data as it is at each call, read on every call)
// and the current time; what users send (messages, reports, favourites, watch history) is kept in
// memory.
//
// Data folder: accounts.json; panel/{codes,config,sections,apps,themes,players,vpns,sports,
// announcement,messages}.json; vpn/<id>.ovpn; content/{live,vod,series,epg}.json;
// files/themes/<id>/ and files/apps/<package>/ (served zipped). "{base}" in a panel file becomes
// the stand-in's own root URL.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

class StandinData(private val dir: File) {

    private fun read(path: String): JsonElement =
        JsonParser.parseString(File(Standin.dataDir, path).readText().replace("{base}", Standin.baseUrl ?: ""))

    private fun now() = System.currentTimeMillis()

    // ---- panel ----

    fun panel(file: String): JsonElement = read("panel/$file")

    fun byId(file: String, id: Int?): JsonObject? =
        panel(file).asJsonArray.map { it.asJsonObject }.firstOrNull { it.int("id") == id }

    /** The content server a code belongs to, or null for an unknown code. */
    fun serverName(code: String): String? = panel("codes.json").asJsonObject.get(code)?.asString

    fun homeSections(): JsonArray = JsonArray().apply {
        panel("sections.json").asJsonArray.forEach { add(it.asJsonObject.deepCopy().apply { remove("items") }) }
    }

    fun sectionItems(id: Int): JsonElement? = byId("sections.json", id)?.get("items")

    fun vpnConfig(id: Int?): String? =
        id?.takeIf { byId("vpns.json", it) != null }?.let { File(dir, "vpn/$it.ovpn") }?.takeIf { it.isFile }?.readText()

    private val sports get() = panel("sports.json").asJsonObject

    fun sportsCategories(): JsonElement = sports.get("categories")

    /** The days with events (of one category when given), from today on, as yyyy-MM-dd. */
    fun scheduleDates(category: Int?): JsonArray {
        val today = dayStart(now())
        val days = sports.getAsJsonArray("events").map { it.asJsonObject }
            .filter { category == null || it.int("category") == category }
            .map { it.int("day") }.distinct().sorted()
        return JsonArray().apply { days.forEach { add(date(today + it * DAY)) } }
    }

    /** The panel's config; a maintenance with "expires_in_hours" ends that long from now. */
    fun config(): JsonObject = panel("config.json").asJsonObject.apply {
        val maintenance = getAsJsonObject("maintenance")
        maintenance?.remove("expires_in_hours")?.let { maintenance.addProperty("expiration", dateTime(now() + it.asLong * HOUR)) }
    }

    fun announcement(): JsonObject = panel("announcement.json").asJsonObject.apply {
        val hours = remove("expires_in_hours")?.asLong ?: 24
        addProperty("expiration", dateTime(now() + hours * HOUR))
    }

    // ---- accounts ----

    inner class Account(private val o: JsonObject) {
        val username: String = o.get("username").asString
        val password: String = o.get("password").asString

        /** Expiry in epoch seconds: days from the start of today (UTC). */
        fun expDate(): Long = (dayStart(now()) + o.get("expires_in_days").asLong * DAY) / 1000

        fun status(): String = when {
            o.get("blocked")?.asBoolean == true -> "Blocked"
            expDate() * 1000 <= now() -> "Expired"
            else -> "Active"
        }

        /**
         * Several fields are fixed rather than taken from the account: message is always empty,
         * auth always 1, is_trial and active_cons always "0", and created_at is simply one year
         * before the computed expiry. A real Xtream-style server reports each account's own trial
         * flag, current connection count and creation time.
         */
        fun userInfo() = JsonObject().apply {
            addProperty("username", username)
            addProperty("password", password)
            addProperty("message", "")
            addProperty("auth", 1)
            addProperty("status", status())
            addProperty("exp_date", expDate().toString())
            addProperty("is_trial", "0")
            addProperty("active_cons", "0")
            addProperty("created_at", (expDate() - 365 * DAY / 1000).toString())
            addProperty("max_connections", (o.get("max_connections")?.asInt ?: 1).toString())
            add("allowed_output_formats", JsonArray().apply { add("m3u8"); add("ts") })
        }
    }

    private fun accounts() = read("accounts.json").asJsonArray.map { Account(it.asJsonObject) }

    /** The account with this username and password, or null. */
    fun account(username: String, password: String): Account? =
        accounts().firstOrNull { it.username == username && it.password == password }

    fun userOfToken(token: String): String? = accounts().firstOrNull { accessToken(it.username) == token }?.username

    fun serverInfo(port: Int) = JsonObject().apply {
        addProperty("url", "127.0.0.1")
        addProperty("port", port.toString())
        addProperty("https_port", port.toString())
        addProperty("server_protocol", "http")
        addProperty("rtmp_port", "0")
        addProperty("timezone", "UTC")
        addProperty("timestamp_now", now() / 1000)
        addProperty("time_now", dateTime(now()))
    }

    // ---- what users send ----

    private val messages = ConcurrentHashMap<String, JsonArray>()
    private val reports = ConcurrentHashMap<String, MutableList<String>>()
    private val favorites = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()
    private val movieStatus = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()
    private val seriesStatus = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()

    /** A user's conversation: the data folder's messages, then what was sent since. */
    fun messages(username: String): JsonArray = messages.getOrPut(username) {
        JsonArray().apply {
            panel("messages.json").asJsonArray.forEach {
                add(it.asJsonObject.deepCopy().apply {
                    addProperty("created_at", now() - (remove("minutes_ago")?.asLong ?: 0) * MINUTE)
                })
            }
        }
    }

    @Synchronized
    fun addMessage(username: String, text: String): JsonObject {
        val list = messages(username)
        return JsonObject().apply {
            addProperty("id", (list.maxOfOrNull { it.asJsonObject.int("id") } ?: 0) + 1)
            addProperty("conversation_id", 1)
            addProperty("sender", "User")
            addProperty("message", text)
            addProperty("created_at", now())
            addProperty("is_read", 1)
        }.also { list.add(it) }
    }

    /** Marks one message (or all, for a null id) read; false when the id is unknown. */
    @Synchronized
    fun markRead(username: String, id: Int?): Boolean {
        val hits = messages(username).map { it.asJsonObject }.filter { id == null || it.int("id") == id }
        hits.forEach { it.addProperty("is_read", 1) }
        return id == null || hits.isNotEmpty()
    }

    fun report(username: String, code: String, report: String): Boolean {
        reports.getOrPut(username) { mutableListOf() }.add("$code $report")
        return true
    }

    /** The reports [username] sent, oldest first, each as "<code> <report>". */
    fun reports(username: String) = JsonArray().apply { reports[username]?.forEach { add(it) } }

    /**
     * Merges the entries sent into the stored ones by key, the later updated_at winning, and
     * answers the stored entries updated after lastUpdate (milliseconds).
     */
    @Synchronized
    private fun merge(store: MutableMap<String, JsonObject>, sent: JsonArray?, key: (JsonObject) -> String, lastUpdate: Long): JsonArray {
        sent?.map { it.asJsonObject }?.forEach { entry ->
            val old = store[key(entry)]
            if (old == null || updated(old) <= updated(entry)) store[key(entry)] = entry
        }
        return JsonArray().apply { store.values.filter { updated(it) > lastUpdate }.forEach { add(it) } }
    }

    private fun updated(o: JsonObject): Long =
        o.get("updated_at")?.takeIf { !it.isJsonNull }?.asString?.let { appDateFormat().parse(it)?.time } ?: 0

    fun syncFavorites(username: String, sent: String, lastUpdate: Long): JsonArray =
        merge(favorites.getOrPut(username) { mutableMapOf() }, JsonParser.parseString(sent).takeIf { it.isJsonArray }?.asJsonArray,
            { "${it.get("type").asString}:${it.int("reference")}" }, lastUpdate)

    fun syncWatchHistory(username: String, sent: String, lastUpdate: Long): JsonObject {
        val data = JsonParser.parseString(sent).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        return JsonObject().apply {
            add("movies", merge(movieStatus.getOrPut(username) { mutableMapOf() }, data.getAsJsonArray("movies"),
                { it.int("movie_id").toString() }, lastUpdate))
            add("series", merge(seriesStatus.getOrPut(username) { mutableMapOf() }, data.getAsJsonArray("series"),
                { "${it.int("series_id")}:${it.int("episode_id")}" }, lastUpdate))
        }
    }

    // ---- content ----

    private fun content(file: String) = read("content/$file").asJsonObject

    fun categories(file: String): JsonElement = content(file).get("categories")

    private fun inCategory(o: JsonObject, category: String?) =
        category == null || o.get("category_id").asString == category

    /** "added": one day earlier for each entry further down the list. */
    private fun added(index: Int) = ((dayStart(now()) - (index + 1) * DAY) / 1000).toString()

    private fun liveList() = content("live.json").getAsJsonArray("streams").mapIndexed { i, e ->
        val o = e.asJsonObject
        JsonObject().apply {
            addProperty("num", i + 1)
            add("name", o.get("name"))
            addProperty("stream_type", o.get("stream_type")?.asString ?: "live")
            add("stream_id", o.get("stream_id"))
            addProperty("stream_icon", o.get("stream_icon")?.asString ?: "")
            add("epg_channel_id", o.get("epg_channel_id") ?: JsonNull.INSTANCE)
            addProperty("added", added(i))
            add("category_id", o.get("category_id"))
            addProperty("custom_sid", "")
            addProperty("tv_archive", o.get("tv_archive")?.asInt ?: 0)
            addProperty("direct_source", "")
            addProperty("tv_archive_duration", o.get("tv_archive_duration")?.asInt ?: 0)
        }
    }

    fun liveStreams(category: String?) = JsonArray().apply { liveList().filter { inCategory(it, category) }.forEach { add(it) } }

    fun liveStream(id: Int): JsonObject? = liveList().firstOrNull { it.int("stream_id") == id }

    private fun movieList() = content("vod.json").getAsJsonArray("streams").map { it.asJsonObject }

    fun movie(id: Int): JsonObject? = movieList().firstOrNull { it.int("stream_id") == id }

    fun movies(category: String?) = JsonArray().apply {
        movieList().forEachIndexed { i, o ->
            if (inCategory(o, category)) add(JsonObject().apply {
                addProperty("num", i + 1)
                add("name", o.get("name"))
                addProperty("stream_type", "movie")
                add("stream_id", o.get("stream_id"))
                addProperty("stream_icon", "")
                add("rating", o.get("rating"))
                addProperty("added", added(i))
                add("category_id", o.get("category_id"))
                add("container_extension", o.get("container_extension"))
                addProperty("custom_sid", "")
                addProperty("direct_source", "")
            })
        }
    }

    fun vodInfo(id: Int?): JsonObject {
        val index = movieList().indexOfFirst { it.int("stream_id") == id }
        if (index < 0) return JsonObject().apply { add("info", JsonArray()); add("movie_data", JsonArray()) }
        val o = movieList()[index]
        val info = o.getAsJsonObject("info")
        val secs = info.get("duration_secs")?.asInt ?: 0
        return JsonObject().apply {
            add("info", JsonObject().apply {
                addProperty("tmdb_id", "")
                add("name", o.get("name"))
                addProperty("movie_image", "")
                addProperty("cover_big", "")
                info.entrySet().forEach { (k, v) -> add(k, v) }
                addProperty("actors", info.get("cast")?.asString ?: "")
                addProperty("country", info.get("country")?.asString ?: "")
                add("rating", o.get("rating"))
                addProperty("duration", "%02d:%02d:%02d".format(secs / 3600, secs / 60 % 60, secs % 60))
                addProperty("bitrate", 0)
                addProperty("youtube_trailer", o.get("youtube_trailer")?.asString ?: "")
                add("backdrop_path", JsonArray())
            })
            add("movie_data", JsonObject().apply {
                add("stream_id", o.get("stream_id"))
                add("name", o.get("name"))
                addProperty("added", added(index))
                add("category_id", o.get("category_id"))
                add("container_extension", o.get("container_extension"))
            })
        }
    }

    private fun seriesList() = content("series.json").getAsJsonArray("series").map { it.asJsonObject }

    private fun seriesFields(o: JsonObject, index: Int) = JsonObject().apply {
        o.entrySet().filter { it.key != "seasons" }.forEach { (k, v) -> add(k, v) }
        addProperty("cover", "")
        addProperty("last_modified", added(index))
        addProperty("youtube_trailer", "")
        add("backdrop_path", JsonArray())
    }

    fun series(category: String?) = JsonArray().apply {
        seriesList().forEachIndexed { i, o ->
            if (inCategory(o, category)) add(seriesFields(o, i).apply { addProperty("num", i + 1) })
        }
    }

    private fun episodeList(o: JsonObject): List<JsonObject> =
        o.getAsJsonArray("seasons").flatMap { s ->
            val season = s.asJsonObject.int("season_number")
            s.asJsonObject.getAsJsonArray("episodes").mapIndexed { i, e ->
                val runTime = o.get("episode_run_time")?.asInt ?: 0
                JsonObject().apply {
                    addProperty("id", e.asJsonObject.int("id").toString())
                    addProperty("episode_num", i + 1)
                    add("title", e.asJsonObject.get("title"))
                    // Every episode gets container "mp4" and the same "added" day, added(0). A
                    // real Xtream-style server gives each episode its own file extension and add
                    // time.
                    addProperty("container_extension", "mp4")
                    add("info", JsonObject().apply {
                        addProperty("duration_secs", runTime * 60)
                        addProperty("duration", "%02d:%02d:00".format(runTime / 60, runTime % 60))
                        addProperty("movie_image", "")
                        addProperty("plot", "")
                    })
                    addProperty("custom_sid", "")
                    addProperty("added", added(0))
                    addProperty("season", season)
                    addProperty("direct_source", "")
                }
            }
        }

    fun episode(id: Int): JsonObject? =
        seriesList().flatMap { episodeList(it) }.firstOrNull { it.get("id").asString == id.toString() }

    fun seriesInfo(id: Int?): JsonObject {
        val index = seriesList().indexOfFirst { it.int("series_id") == id }
        if (index < 0) return JsonObject().apply { add("seasons", JsonArray()); add("info", JsonArray()); add("episodes", JsonArray()) }
        val o = seriesList()[index]
        val episodes = episodeList(o)
        return JsonObject().apply {
            add("seasons", JsonArray().apply {
                o.getAsJsonArray("seasons").map { it.asJsonObject.int("season_number") }.forEach { n ->
                    add(JsonObject().apply {
                        addProperty("air_date", "")
                        addProperty("episode_count", episodes.count { it.int("season") == n })
                        addProperty("id", n)
                        addProperty("name", "Season $n")
                        addProperty("overview", "")
                        addProperty("season_number", n)
                        addProperty("cover", "")
                        addProperty("cover_big", "")
                    })
                }
            })
            add("info", seriesFields(o, index).apply { remove("series_id"); remove("num") })
            // Content servers send a series' episodes as a map of season to episodes, some as an
            // array of those arrays: the system property standin.episodesShape=array serves the
            // second way.
            if (System.getProperty("standin.episodesShape") == "array") {
                add("episodes", JsonArray().apply {
                    episodes.groupBy { it.int("season") }.values.forEach { list ->
                        add(JsonArray().apply { list.forEach { add(it) } })
                    }
                })
            } else add("episodes", JsonObject().apply {
                episodes.groupBy { it.int("season") }.forEach { (n, list) ->
                    add(n.toString(), JsonArray().apply { list.forEach { add(it) } })
                }
            })
        }
    }

    // ---- programmes ----

    class Programme(val channel: String, val start: Long, val stop: Long, val title: String, val desc: String)

    /**
     * A channel's programmes from three days before today to the end of tomorrow (UTC), its
     * programme list from the data folder repeated back to back from that start.
     */
    fun programmes(channel: String): List<Programme> {
        val list = content("epg.json").getAsJsonArray(channel)?.map { it.asJsonObject } ?: return emptyList()
        if (list.isEmpty()) return emptyList()
        val end = dayStart(now()) + 2 * DAY
        var time = dayStart(now()) - 3 * DAY
        val out = mutableListOf<Programme>()
        while (time < end) {
            for (p in list) {
                val stop = time + p.get("minutes").asLong * MINUTE
                out += Programme(channel, time, stop, p.get("title").asString, p.get("desc")?.asString ?: "")
                time = stop
            }
        }
        return out
    }

    /** The catch-up listings of a live stream, as get_simple_data_table gives them. */
    fun epgListings(streamId: Int?): JsonObject {
        val stream = streamId?.let { liveStream(it) }
        val channel = stream?.get("epg_channel_id")?.takeIf { !it.isJsonNull }?.asString
        val now = now()
        val b64 = Base64.getEncoder()
        return JsonObject().apply {
            add("epg_listings", JsonArray().apply {
                channel?.let { programmes(it) }?.forEach { p ->
                    add(JsonObject().apply {
                        addProperty("id", (p.start / 1000).toString())
                        addProperty("epg_id", (p.start / 1000).toString())
                        addProperty("title", b64.encodeToString(p.title.toByteArray()))
                        addProperty("lang", "en")
                        addProperty("start", dateTime(p.start))
                        addProperty("end", dateTime(p.stop))
                        addProperty("description", b64.encodeToString(p.desc.toByteArray()))
                        addProperty("channel_id", p.channel)
                        addProperty("start_timestamp", (p.start / 1000).toString())
                        addProperty("stop_timestamp", (p.stop / 1000).toString())
                        addProperty("now_playing", if (now in p.start until p.stop) 1 else 0)
                        addProperty("has_archive", if (inArchive(stream, p.start, now) && p.stop <= now) 1 else 0)
                    })
                }
            })
        }
    }

    private fun inArchive(stream: JsonObject, start: Long, now: Long) =
        stream.int("tv_archive") == 1 && start <= now && start >= now - stream.int("tv_archive_duration") * DAY

    /** Whether a timeshift start ("yyyy-MM-dd:HH-mm", UTC) lies in the channel's archive. */
    fun archived(streamId: Int, start: String): Boolean {
        val stream = liveStream(streamId) ?: return false
        val time = utc("yyyy-MM-dd:HH-mm").runCatching { parse(start)?.time }.getOrNull() ?: return false
        return inArchive(stream, time, now())
    }

    fun xmltv(): String {
        val xml = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"standin\">\n")
        val channels = liveList().mapNotNull { s ->
            s.get("epg_channel_id")?.takeIf { !it.isJsonNull }?.asString?.let { it to s.get("name").asString }
        }
        channels.forEach { (id, name) ->
            xml.append("  <channel id=\"${esc(id)}\"><display-name>${esc(name)}</display-name></channel>\n")
        }
        val format = utc("yyyyMMddHHmmss Z")
        channels.forEach { (id, _) ->
            programmes(id).forEach { p ->
                xml.append("  <programme start=\"${format.format(Date(p.start))}\" stop=\"${format.format(Date(p.stop))}\" channel=\"${esc(id)}\">")
                    .append("<title>${esc(p.title)}</title><desc>${esc(p.desc)}</desc></programme>\n")
            }
        }
        return xml.append("</tv>\n").toString()
    }

    companion object {
        const val MINUTE = 60_000L
        const val HOUR = 60 * MINUTE
        const val DAY = 24 * HOUR

        /** The panel's access token of a user; opaque to the app. */
        fun accessToken(username: String) = "standin-" + Base64.getUrlEncoder().withoutPadding().encodeToString(username.toByteArray())

        private fun utc(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

        /** The date layout the app's Gson writes, in this JVM's zone. */
        private fun appDateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

        fun dayStart(time: Long) = time - time % DAY

        fun date(time: Long): String = utc("yyyy-MM-dd").format(Date(time))

        fun dateTime(time: Long): String = utc("yyyy-MM-dd HH:mm:ss").format(Date(time))

        private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

        /**
         * A stream file media3 can play on the host: [seconds] (three by default) of 16-bit mono PCM WAV at
         * 8 kHz, a tone of 200 + id Hz, so one stream can be told from another.
         */
        fun wave(id: Int, seconds: Int = 3): ByteArray {
            val rate = 8000
            val samples = rate * seconds
            val data = samples * 2
            val out = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            out.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
            out.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
                .putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            out.put("data".toByteArray()).putInt(data)
            for (i in 0 until samples) {
                out.putShort((8000 * Math.sin(2 * Math.PI * (200 + id) * i / rate)).toInt().toShort())
            }
            return out.array()
        }

        /**
         * A film or episode served as .mkv: [wave]'s tone in Matroska (A_PCM/INT/LIT, 100 ms a block) and one
         * subtitle track (S_TEXT/UTF8, labelled "en") whose one cue, [text], lasts the whole stream.
         */
        fun matroska(id: Int, text: String, seconds: Int = 3): ByteArray {
            val pcm = wave(id, seconds).copyOfRange(44, 44 + 16000 * seconds)
            val audio = (pcm.indices step 1600).map { ebml(0xA3, block(1, it / 16, 0x80, pcm.copyOfRange(it, it + 1600))) }
            return ebml(0x1A45DFA3, ebml(0x4282, "matroska".toByteArray())) + ebml(0x18538067,
                ebml(0x1549A966, ebml(0x2AD7B1, uint(1_000_000)), ebml(0x4489, double(seconds * 1000.0))),
                ebml(0x1654AE6B,
                    ebml(0xAE, ebml(0xD7, uint(1)), ebml(0x73C5, uint(1)), ebml(0x83, uint(2)), ebml(0x86, "A_PCM/INT/LIT".toByteArray()),
                        ebml(0xE1, ebml(0xB5, double(8000.0)), ebml(0x9F, uint(1)), ebml(0x6264, uint(16)))),
                    ebml(0xAE, ebml(0xD7, uint(2)), ebml(0x73C5, uint(2)), ebml(0x83, uint(0x11)), ebml(0x88, uint(0)),
                        ebml(0x536E, "en".toByteArray()), ebml(0x86, "S_TEXT/UTF8".toByteArray()))),
                ebml(0x1F43B675, ebml(0xE7, uint(0)),
                    ebml(0xA0, ebml(0xA1, block(2, 0, 0, text.toByteArray())), ebml(0x9B, uint(seconds * 1000L))), *audio.toTypedArray()))
        }

        /** An EBML element: [id] (marker bits in), its body's size as an 8-byte vint, its body. */
        private fun ebml(id: Int, vararg body: ByteArray): ByteArray {
            val data = body.fold(ByteArray(0), ByteArray::plus)
            val head = ByteBuffer.allocate(4).putInt(id).array().dropWhile { it == 0.toByte() }.toByteArray()
            return head + ByteBuffer.allocate(8).putLong(data.size.toLong() or (1L shl 56)).array() + data
        }

        private fun uint(value: Long) = ByteBuffer.allocate(8).putLong(value).array()

        private fun double(value: Double) = ByteBuffer.allocate(8).putDouble(value).array()

        /** A (Simple)Block's body: its track (a 1-byte vint), its time in ms from the cluster's, its flags, the frame. */
        private fun block(track: Int, ms: Int, flags: Int, frame: ByteArray) =
            byteArrayOf((0x80 or track).toByte()) + ByteBuffer.allocate(3).putShort(ms.toShort()).put(flags.toByte()).array() + frame
    }
}

private fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
