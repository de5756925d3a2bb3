/*
 * Scrapes an event listing page into events grouped by day: each li under the tvmwidget element is
 * one day keyed by its data-hash, and each .match inside it becomes an event.
 */
package app.repository

import com.welbera.dataprovider.models.AutoSportsEvent
import org.jsoup.Jsoup

class AutoSportsEvents(private val url: String)  {

    suspend fun execute(): Map<String, List<AutoSportsEvent>> {
        return try {
            val document = Jsoup.connect(url).timeout(10 * 1000).get()
            val tournaments = document.getElementById("tvmwidget")?.select("li") ?: return emptyMap()
            // Days that share the same data-hash overwrite earlier ones in the map.
            tournaments.associate { tournament ->
                val day = tournament.attr("data-hash")
                tournament.select(".match").map { event ->
                    val id = event.attr("data-match")?.toIntOrNull() ?: 0
                    AutoSportsEvent(
                        id = id,
                        title = event.select("h3 a").text(),
                        link = event.select("h3 a").attr("href"),
                        date = day,
                        time = event.getElementsByTag("time").text(),
                        league = event.select(".details .league").text()
                    )
                }.let { day to it }
            }
        } catch (e: Exception) {
            // Any failure, including the 10-second connection timeout, gives an empty map.
            e.printStackTrace()
            emptyMap()
        }
    }
}
