/*
 * Fetches one theme by its numeric id and returns it as a Response. A non-200 status carries the
 * body as the message, and a status of 200 carries an AppTheme parsed by Gson. The holder's mutex
 * is held from the request through parsing and is released in finally, whether the function
 * returns or throws.
 */
package com.welbera.api

import app.api.AppApiHolder
import app.state2.logTagged
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.AppTheme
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

suspend fun AppApiHolder.theme(themeId: Int): Response<AppTheme> {
        val client = this
        val mutex = client.mutex
        mutex.lock()
        try {
            val apiResult =
                client.api.getThemeInfo(appToken = "YOUR_APP_TOKEN",
                    id = themeId)
            var response: Response<AppTheme>? = null
            // If apiResult is null, response stays null and the return below falls back to a
            // default Response.
            apiResult?.run {
                // A status of 200 leads to parsing, and every other status records the body as the
                // message with status false.
                response = if (status != 200) {
                    Response<AppTheme>().apply { logTagged("Topper APIResponse failure=$body") }
                        .also {
                            it.message = body
                            it.status = false
                        }
                } else {
                    // Registering the Long adapter and the other deserializers here means they
                    // apply to matching fields inside AppTheme.
                    val gsonBuilder = GsonBuilder()
                    gsonBuilder.registerTypeAdapter(Long::class.java, LongTypeAdapter())
                    gsonBuilder.registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                    gsonBuilder.registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                    gsonBuilder.registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                    gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
                    gsonBuilder.registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                    gsonBuilder.registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                    val gson = gsonBuilder.create()
                    // The TypeToken supplies AppTheme as the target type for fromJson.
                    val t = object : TypeToken<AppTheme>() {}.type
                    val data = gson.fromJson<AppTheme>(body, t)
                    Response<AppTheme>().apply { logTagged("Topper APIResponse=$data") }.also {
                        it.data = data
                        // Reached only when the status is 200, so this is always true.
                        it.status = if (status != 200) false else true
                    }
                }
            }
            return response ?: Response()
        } finally {
            // Unlocking here covers both a normal return and an exception.
            mutex.unlock()
        }

}
