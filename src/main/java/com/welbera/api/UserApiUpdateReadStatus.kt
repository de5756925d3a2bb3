/*
 * Marks messages as read under the holder's mutex. The runtime type of messageRef picks either a
 * single-message call or a mark-all call. Both paths then handle the reply the same way: non-200
 * gives a failed Response with the raw body, 200 parses a Boolean into data, and null gives a bare
 * Response.
 */
package com.welbera.api

import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.utils.fromJson
import kotlinx.coroutines.sync.withLock
import app.state2.logTagged
import app.api.UserApiHolder

/**
 * messageRef is Any, so callers may pass an Int id or another value. For example, 42 marks message
 * 42 only, while a Long such as 42L or a String goes to the mark-all path.
 */
suspend fun UserApiHolder.updateReadStatus(messageRef: Any) = mutex.withLock {
    // An Int marks a single message as read; anything else marks all messages
    if (messageRef is Int) {
        // The Int smart cast lets messageRef go to updateMessageStatus with no explicit cast.
        val httpResponse = api.updateMessageStatus(api.handle, messageRef)
        if (httpResponse != null) {
            if (httpResponse.status != 200) {
                Response<Boolean>().apply {
                    logTagged("Zentro APIResponse failure=${httpResponse.body}")
                    message = httpResponse.body
                    status = false
                }
            } else {
                val parsed = httpResponse.body.fromJson<Boolean>()
                Response<Boolean>().apply {
                    logTagged("Zentro APIResponse=$parsed")
                    data = parsed
                    status = httpResponse.status == 200
                }
            }
        } else {
            // A null reply from the single-message call gives a Response with nothing set.
            Response<Boolean>()
        }
    } else {
        // messageRef is not used on this path, and no id is sent.
        val httpResponse = api.updateAllMessageStatus(api.handle)
        if (httpResponse != null) {
            if (httpResponse.status != 200) {
                Response<Boolean>().apply {
                    logTagged("Zentro APIResponse failure=${httpResponse.body}")
                    message = httpResponse.body
                    status = false
                }
            } else {
                val parsed = httpResponse.body.fromJson<Boolean>()
                Response<Boolean>().apply {
                    logTagged("Zentro APIResponse=$parsed")
                    data = parsed
                    status = httpResponse.status == 200
                }
            }
        } else {
            // A null reply from the mark-all call also gives a bare Response.
            Response<Boolean>()
        }
    }
}
