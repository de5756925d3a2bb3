// Stands in for the two outside sports sources on the stand-in server, its data in
// sportsdb.json of the data folder:
//   /sportsdata/api/<key>/all_sports.php, eventstv.php?d=yyyy-MM-dd&s=<sport>, lookupevent.php?id=
//       the events service (TheSportsDB's JSON shapes: all, filter, lookup); the app's
//       ApiConfig.baseUrl (system property sports.api.url) points at /sportsdata/api/
//   /sportsdata/guide/ and /sportsdata/guide/match/<id>
//       the TV sports guide pages auto sports scrapes (the events list and a match's teams and
//       channels); the settings sports.events.url and sports.guide.url point here
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SportsStandin {

    fun register(http: HttpServer) {
        // The app's events service (ApiConfig.baseUrl) is this stand-in.
        System.setProperty("sports.api.url", "http://127.0.0.1:${http.address.port}/sportsdata/api/")
        // The guide pages auto sports reads (ThemeStorage.eventsSource and the match pages' host).
        System.setProperty("sports.guide.url", "http://127.0.0.1:${http.address.port}")
        System.setProperty("sports.events.url", "http://127.0.0.1:${http.address.port}/sportsdata/guide/")
        http.createContext("/sportsdata/") { exchange ->
            try {
                reply(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    private fun data(): JsonObject =
        JsonParser.parseString(File(Standin.dataDir, "sportsdb.json").readText().replace("{base}", Standin.baseUrl ?: ""))
            .asJsonObject

    private fun reply(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/sportsdata/").trim('/').split('/')
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val (status, body, type) = try {
            when {
                path.firstOrNull() == "api" -> Triple(200, api(path.last(), params).toString(), "application/json")
                path == listOf("guide") -> Triple(200, guidePage(), "text/html")
                path.size == 3 && path[0] == "guide" && path[1] == "match" ->
                    matchPage(path[2].toIntOrNull())?.let { Triple(200, it, "text/html") } ?: Triple(404, "Not found", "text/plain")
                else -> Triple(404, "Not found", "text/plain")
            }
        } catch (e: NoSuchElementException) {
            Triple(404, "Not found", "text/plain")
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun events() = data().getAsJsonArray("events").map { it.asJsonObject }

    /**
     * Event dates here are not fixed: an event's "day" is an offset in days from the current
     * clock, formatted yyyy-MM-dd in the JVM's default time zone, so "day": 0 always lists as
     * today and "day": 1 as tomorrow. This differs from the real events service, whose events keep
     * their own calendar dates.
     */
    private fun dayOf(event: JsonObject): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + event.get("day").asLong * 86_400_000L))

    private fun api(call: String, params: Map<String, String>): JsonObject = JsonObject().apply {
        when (call) {
            "all_sports.php" -> add("all", data().getAsJsonArray("sports"))
            "eventstv.php" -> add("filter", JsonArray().apply {
                events().filter { dayOf(it) == params["d"] && it.get("strSport").asString == params["s"] }.forEach { event ->
                    add(event.deepCopy().apply {
                        addProperty("dateEvent", dayOf(event))
                        addProperty("strEventThumb", event.get("strThumb").asString)
                        remove("day")
                        remove("strThumb")
                    })
                }
            })
            "lookupevent.php" -> add("lookup", JsonArray().apply {
                events().filter { it.get("idEvent").asString == params["id"] }.forEach { event ->
                    add(event.deepCopy().apply {
                        addProperty("dateEvent", dayOf(event))
                        addProperty("strTimestamp", dayOf(event) + "T" + event.get("strTime").asString)
                        remove("day")
                        remove("channels")
                    })
                }
            })
            else -> throw NoSuchElementException(call)
        }
    }

    private fun guide() = data().getAsJsonArray("guide").map { it.asJsonObject }

    private fun guidePage(): String = buildString {
        append("<html><body><div id=\"tvmwidget\"><ul>")
        guide().groupBy { it.get("day").asString }.forEach { (day, matches) ->
            append("<li data-hash=\"$day\">")
            matches.forEach {
                val id = it.get("id").asInt
                append("<div class=\"match\" data-match=\"$id\"><h3><a href=\"/sportsdata/guide/match/$id\">")
                append(it.get("title").asString).append("</a></h3><time>").append(it.get("time").asString)
                append("</time><div class=\"details\"><span class=\"league\">").append(it.get("league").asString)
                append("</span></div></div>")
            }
            append("</li>")
        }
        append("</ul></div></body></html>")
    }

    private fun matchPage(id: Int?): String? {
        val match = guide().firstOrNull { it.get("id").asInt == id } ?: return null
        fun team(side: String, name: String) =
            "<div class=\"team $side\"><span class=\"match-title\">$name</span><img class=\"team-logo\" src=\"/sportsdata/img/$id-$side.png\"></div>"
        return buildString {
            append("<html><body><div class=\"versus-title\">")
            append(team("hometeam", match.get("home").asString)).append(team("awayteam", match.get("away").asString))
            append("</div><ul class=\"tv-channels\">")
            match.getAsJsonArray("channels").forEach {
                append("<li class=\"tv\"><span class=\"channel-name\">").append(it.asString)
                append("</span><img class=\"tv-icon\" src=\"\"></li>")
            }
            append("</ul></body></html>")
        }
    }
}
