/*
 * Pushes the favorites list, the user id and the last-update time to the server under the holder's
 * mutex. The reply is read back as a list of Favorite. A non-200 reply keeps the raw body as
 * message, and a null reply gives a Response with nothing set.
 */
package com.welbera.api

import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.utils.fromJson
import com.welbera.dataprovider.utils.toJson
import kotlinx.coroutines.sync.withLock
import app.state2.logTagged
import app.api.UserApiHolder

suspend fun UserApiHolder.syncFavoriteStreams(favorites: List<Favorite>, userId: String, lastUpdate: Long) = mutex.withLock {
    // The whole list is sent as one JSON string, so an empty list still makes a request.
    val favsJson = favorites.toJson()
    val httpResponse = api.syncFavorites(api.handle, userId, favsJson, lastUpdate)
    if (httpResponse != null) {
        if (httpResponse.status != 200) {
            Response<List<Favorite>>().apply {
                logTagged("Zentro APIResponse failure=${httpResponse.body}")
                message = httpResponse.body
                status = false
            }
        } else {
            // Only a 200 reply reaches this line, so the status set below always ends true.
            val favInfo = httpResponse.body.fromJson<List<Favorite>>()
            Response<List<Favorite>>().apply {
                logTagged("Zentro APIResponse=$favInfo")
                data = favInfo
                status = httpResponse.status == 200
            }
        }
    } else {
        Response<List<Favorite>>()
    }
}
