package app.coroutines

/**
 * Where auto sports reads its events: the TV sports guide's events page, by the setting
 * sports.events.url; the match pages it links to are read from the guide's host, sports.guide.url.
 */
object ThemeStorage {
    val eventsSource: String
        get() = System.getProperty("sports.events.url", "$guideHost/")

    val guideHost: String
        get() = System.getProperty("sports.guide.url", "https://www.tvsportguide.com")
}
