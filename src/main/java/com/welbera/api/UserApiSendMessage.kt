/*
 * Sends one message text through the holder's api under its mutex. The reply is parsed as a
 * Message and returned inside a Response.
 */
package com.welbera.api

import com.welbera.dataprovider.models.Message
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.utils.fromJson
import kotlinx.coroutines.sync.withLock
import app.state2.logTagged
import app.api.UserApiHolder

suspend fun UserApiHolder.sendMessage(message: String) = mutex.withLock {
    val httpResponse = api.sendMessage(api.handle, message)
    if (httpResponse != null) {
        if (httpResponse.status != 200) {
            Response<Message>().apply {
                logTagged("Zentro APIResponse failure=${httpResponse.body}")
                // Here this.message means the Response field. A bare message would mean the
                // function's String parameter, because a parameter shadows the apply receiver's
                // members.
                this.message = httpResponse.body
                status = false
            }
        } else {
            // On 200 the body is read as one Message and becomes data.
            val parsed = httpResponse.body.fromJson<Message>()
            Response<Message>().apply {
                logTagged("Zentro APIResponse=$parsed")
                data = parsed
                status = httpResponse.status == 200
            }
        }
    } else {
        Response<Message>()
    }
}
