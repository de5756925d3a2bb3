/*
 * Fetches one event's details by id through the view model's API service and posts the first
 * result, or null, to the view model's lookup state; load suspends, so it must run inside a
 * coroutine.
 */
package sports

import app.network.lookupEvent
import app.state2.logTagged
import com.welbera.dataprovider.models.SportsDbCategory
import kotlinx.coroutines.CoroutineScope

class SportsEventDetailLoader(private val viewModel: SportsEventViewModel, private val eventId: String) {
    suspend fun load(scope: CoroutineScope) {
        val detailState = viewModel.lookupState
        try {
            val detail = viewModel.apiService.lookupEvent(eventId, "YOUR_API_KEY")
            // An empty lookup list gives null, and that null is posted as the result.
            val lookup = detail.lookup.firstOrNull()
            // An empty thumbnail falls back to the selected sport's thumbnail
            lookup?.also { if (it.strThumb?.length == 0) it.strThumb = (viewModel.selectedCategory.value as? SportsDbCategory.Sport)?.strSportThumb ?: "" }
            logTagged(scope, "Topper Fetched event details: $lookup")
            // postValue lets this run on the view model's dispatcher, off the main thread.
            detailState.postValue(lookup)
        } catch (e: Exception) {
            // Any failure posts null, so observers get null rather than keeping the previous
            // event.
            logTagged(scope, "Topper Error fetching event details: ${e.message}")
            detailState.postValue(null)
        }
    }
}
