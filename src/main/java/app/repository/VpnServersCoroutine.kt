package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the list of available VPN servers.
 *
 * @return The list of available VPN servers, or an empty list.
 */
suspend fun RemoteRepository.vpnServersCoroutine() = withContext(Dispatchers.IO) {
    // Null data yields an empty list; the response status is not checked.
    appApi.vpns().data ?: emptyList()
}
