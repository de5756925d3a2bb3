/*
 * Fetches the user's messages through the holder's api while holding its mutex, and wraps the
 * result in a Response.
 */
package com.welbera.api

import com.welbera.dataprovider.models.Message
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.utils.fromJson
import kotlinx.coroutines.sync.withLock
import app.state2.logTagged
import app.api.UserApiHolder

suspend fun UserApiHolder.messages() = mutex.withLock {
    val httpResponse = api.getMessages(api.handle)
    if (httpResponse != null) {
        // Any status other than 200, such as 404 or 500, counts as a failure. The raw body is kept
        // unparsed in message and status is false.
        if (httpResponse.status != 200) {
            Response<ArrayList<Message>>().apply {
                logTagged("Zentro APIResponse failure=${httpResponse.body}")
                message = httpResponse.body
                status = false
            }
        } else {
            val parsed = httpResponse.body.fromJson<ArrayList<Message>>()
            Response<ArrayList<Message>>().apply {
                logTagged("Zentro APIResponse=$parsed")
                data = parsed
                status = httpResponse.status == 200
            }
        }
    } else {
        // A null reply yields a Response with no field set here, so the caller gets neither data
        // nor a message.
        Response<ArrayList<Message>>()
    }
}
