/*
 * Loads the sports event categories, which needs no code argument, and returns them as a Response.
 * A failed status carries the body as the message, and a status of 200 carries the list parsed by
 * Gson. The holder's mutex covers the call and the parse, and finally releases it on every path.
 */
package com.welbera.api

import app.api.AppApiHolder
import app.state2.logTagged
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.Catchup
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.EventCategory
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.utils.CatchupListType
import com.welbera.dataprovider.utils.EpisodeListType
import com.welbera.dataprovider.utils.LongTypeAdapter

suspend fun AppApiHolder.sportsCategories(): Response<List<EventCategory>> {
        val client = this
        val mutex = client.mutex
        // The lock is acquired outside try, so unlock runs only after the lock was actually taken.
        mutex.lock()
        try {
            val apiResult =
                client.api.getSportsCategories(appToken = "YOUR_APP_TOKEN")
            var response: Response<List<EventCategory>>? = null
            // The status and body read below belong to apiResult, which run makes the receiver.
            apiResult?.run {
                // Any status other than exactly 200 is treated as an error, and its body is kept
                // unparsed.
                response = if (status != 200) {
                    Response<List<EventCategory>>().apply { logTagged("Topper APIResponse failure=$body") }
                        .also {
                            it.message = body
                            it.status = false
                        }
                } else {
                    val gsonBuilder = GsonBuilder()
                    // This builder is rebuilt on each call with the same adapters as the other
                    // fetchers, and is not cached.
                    gsonBuilder.registerTypeAdapter(Long::class.java, LongTypeAdapter())
                    gsonBuilder.registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                    gsonBuilder.registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                    gsonBuilder.registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                    gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
                    gsonBuilder.registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                    gsonBuilder.registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                    val gson = gsonBuilder.create()
                    // The type property of SportsCategoriesFromJsonType is the type Gson parses
                    // the body into.
                    val t = SportsCategoriesFromJsonType().type
                    val data = gson.fromJson<List<EventCategory>>(body, t)
                    Response<List<EventCategory>>().apply { logTagged("Topper APIResponse=$data") }.also {
                        it.data = data
                        // The status is already known to be 200 here, so the result is marked
                        // successful.
                        it.status = if (status != 200) false else true
                    }
                }
            }
            // Without a result, a default Response is returned instead of null.
            return response ?: Response()
        } finally {
            mutex.unlock()
        }

}
