/*
 * Turns the server's announcement call into a cold flow of one value, null on a false status or
 * missing data; announcements() wraps that value in a one-item list.
 */
package app.repository

import com.welbera.api.announcement
import com.welbera.dataprovider.models.Announcement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map

class AnnouncementLoader(
    private val repository: AppRepository
) {
    /** The announcements, as a list (of the one the server gives, if any). */
    fun announcements(): Flow<List<Announcement>?> = announcement().map { it?.let(::listOf) }

    fun announcement(): Flow<Announcement?> {
        // Each collection repeats the request.
        return channelFlow {
            val response = repository.api.announcement()
            if (!response.status || response.data == null) {
                send(null)
            } else {
                send(response.data)
            }
        }
    }

}
