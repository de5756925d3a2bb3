/*
 * Requests the server URL for a code and returns it as a Response holding either the error body or
 * a ServerUrl parsed with Gson. The request, the parse and the building of the Response all run
 * while the holder's mutex is held. Unlocking in finally frees the mutex on every exit path,
 * including exceptions thrown by the request or the parse.
 */
package com.welbera.api

import app.api.AppApiHolder
import app.state2.logTagged
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.ServerUrl
import com.welbera.dataprovider.models.Catchup
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.utils.CatchupListType
import com.welbera.dataprovider.utils.EpisodeListType
import com.welbera.dataprovider.utils.LongTypeAdapter

suspend fun AppApiHolder.serverUrl(key: String): Response<ServerUrl> {
        val client = this
        val mutex = client.mutex
        mutex.lock()
        try {
            val apiResult =
                client.api.getServerUrl(appToken = "YOUR_APP_TOKEN",
                    code = key)
            var response: Response<ServerUrl>? = null
            // When apiResult is null, nothing is assigned and the call falls through to a default
            // Response.
            apiResult?.run {
                // A status of 201 counts as a failure here, just like 500: only exactly 200 is
                // parsed.
                response = if (status != 200) {
                    Response<ServerUrl>().apply { logTagged("Topper APIResponse failure=$body") }
                        .also {
                            it.message = body
                            it.status = false
                        }
                } else {
                    val gsonBuilder = GsonBuilder()
                    gsonBuilder.registerTypeAdapter(Long::class.java, LongTypeAdapter())
                    gsonBuilder.registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                    gsonBuilder.registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                    gsonBuilder.registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                    // Date fields must match this pattern, for example a 24-hour time with seconds
                    // after the day.
                    gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
                    gsonBuilder.registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                    gsonBuilder.registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                    val gson = gsonBuilder.create()
                    // The target type comes from a TypeToken, the same way the other fetchers
                    // build theirs.
                    val t = object : TypeToken<ServerUrl>() {}.type
                    val data = gson.fromJson<ServerUrl>(body, t)
                    Response<ServerUrl>().apply { logTagged("Topper APIResponse=$data") }.also {
                        it.data = data
                        // The status was checked above, so this always stores true.
                        it.status = if (status != 200) false else true
                    }
                }
            }
            // Callers therefore never receive null, even when no result came back.
            return response ?: Response()
        } finally {
            mutex.unlock()
        }

}
