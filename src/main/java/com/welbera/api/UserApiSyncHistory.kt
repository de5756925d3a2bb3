/*
 * Syncs watch history under the holder's mutex. The WatchStatusData is turned into JSON and sent
 * with the user id and lastUpdate, and the reply is wrapped in a Response of WatchStatusData.
 */
package com.welbera.api

import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.WatchStatusData
import com.welbera.dataprovider.utils.fromJson
import com.welbera.dataprovider.utils.toJson
import kotlinx.coroutines.sync.withLock
import app.state2.logTagged
import app.api.UserApiHolder

/**
 * Same flow as syncFavoriteStreams, but sends watch status and reads the reply as WatchStatusData.
 */
suspend fun UserApiHolder.syncHistory(watchStatus: WatchStatusData, userId: String, lastUpdate: Long) = mutex.withLock {
    val watchStatusJson = watchStatus.toJson()
    // lastUpdate is passed on as given. No check is made on it here, so zero or negative values
    // reach the api unchanged.
    val httpResponse = api.syncWatchHistory(api.handle, userId, watchStatusJson, lastUpdate)
    if (httpResponse != null) {
        // A non-200 reply keeps the unparsed body as message with status false, so the server's
        // text still reaches the caller.
        if (httpResponse.status != 200) {
            Response<WatchStatusData>().apply {
                logTagged("Zentro APIResponse failure=${httpResponse.body}")
                message = httpResponse.body
                status = false
            }
        } else {
            val favInfo = httpResponse.body.fromJson<WatchStatusData>()
            Response<WatchStatusData>().apply {
                logTagged("Zentro APIResponse=$favInfo")
                data = favInfo
                status = httpResponse.status == 200
            }
        }
    } else {
        // A null reply returns a Response with no field set in this function.
        Response<WatchStatusData>()
    }
}
