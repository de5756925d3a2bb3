package app.repository

import com.welbera.api.updateReadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the read status of all items.
 *
 * @return The status of the API response.
 */
suspend fun RemoteRepository.updateReadStatusCoroutine() = withContext(Dispatchers.IO) {
    // Passes "all" to mark every item, returning only the response status.
    userApi.updateReadStatus("all").status
}
