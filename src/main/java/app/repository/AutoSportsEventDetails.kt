/*
 * Fetches an event's detail page with Jsoup and reads the home team, away team and TV channels by
 * CSS selectors, returning them with the original event as one Details record.
 */
package app.repository

import app.coroutines.ThemeStorage

import com.welbera.dataprovider.models.AutoSportsEvent
import org.jsoup.Jsoup

class AutoSportsEventDetails(private val event: AutoSportsEvent) {

    suspend fun execute(): AutoSportsEvent.Details {
        val path = event.link
        // Inserts a slash only when the link lacks one, so both "/m/1" and "m/1" become guideHost
        // followed by "/m/1".
        val url = if (path.startsWith("/")) "${ThemeStorage.guideHost}$path" else "${ThemeStorage.guideHost}/$path"
        val document = Jsoup.connect(url).get()

        val homeTeam = document.select(".versus-title .team.hometeam").map {
            AutoSportsEvent.Team(
                name = it.select(".match-title").text(),
                icon = it.select(".team-logo").attr("src")
            )
        }.first()

        val visitorTeam = document.select(".versus-title .team.awayteam").map {
            AutoSportsEvent.Team(
                name = it.select(".match-title").text(),
                icon = it.select(".team-logo").attr("src")
            )
        }.first()

        val channels = document.select(".tv-channels li.tv").map {
            AutoSportsEvent.Channel(
                name = it.select(".channel-name").text(),
                icon = it.select(".tv-icon").attr("src")
            )
        }

        return AutoSportsEvent.Details(
            event = event,
            homeTeam = homeTeam,
            awayTeam = visitorTeam,
            channels = channels
        )
    }
}
