/*
 * Turns a Report into JSON and sends it, with a stream URL, while holding the holder's mutex. The
 * server's reply comes back inside a Response of Boolean.
 */
package com.welbera.api

import com.welbera.dataprovider.models.Report
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.utils.fromJson
import com.welbera.dataprovider.utils.toJson
import kotlinx.coroutines.sync.withLock
import app.state2.logTagged
import app.api.UserApiHolder

suspend fun UserApiHolder.reportFaultyStream(streamUrl: String, report: Report) = mutex.withLock {
    // The Report is turned into JSON before the request because the api call takes a JSON string,
    // not the Report object.
    val reportJson = report.toJson()
    val httpResponse = api.reportStream(api.handle, streamUrl, reportJson)
    if (httpResponse != null) {
        if (httpResponse.status != 200) {
            Response<Boolean>().apply {
                logTagged("Zentro APIResponse failure=${httpResponse.body}")
                message = httpResponse.body
                status = false
            }
        } else {
            // Only a 200 reply reaches this line. Its body is read as a Boolean and stored as
            // data, and status ends true.
            val parsed = httpResponse.body.fromJson<Boolean>()
            Response<Boolean>().apply {
                logTagged("Zentro APIResponse=$parsed")
                data = parsed
                status = httpResponse.status == 200
            }
        }
    } else {
        Response<Boolean>()
    }
}
