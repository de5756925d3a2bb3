package search

import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.User

/** The kinds of a search hit (its type in the database): a hit is handled by its kind. */
const val SEARCH_ACTION_FILTER_MOVIE = "movie"
const val SEARCH_ACTION_FILTER_CHANNEL = "live"
const val SEARCH_ACTION_FILTER_SERIES = "series"
const val SEARCH_ACTION_FILTER_SPORTS = "sports"

/** What the search screen tells its view model: the query was typed / the search field was left. */
class SearchTextChanged(val query: String)

object SearchHide

/** A hit's details for the details panel: the item and the account that plays it. */
class DetailsLoader(val user: User, val server: Server, val data: Any?) {

    /** The lines the panel shows: the name, then the rating / genre and plot. */
    fun lines(): List<String?> = when (data) {
        is MovieResult -> listOf(data.name, data.rating)
        is SeriesResult -> listOf(data.name, data.genre, data.plot)
        else -> emptyList()
    }

    fun image(): String? = when (data) {
        is MovieResult -> data.streamIcon
        is SeriesResult -> data.cover
        else -> null
    }
}
