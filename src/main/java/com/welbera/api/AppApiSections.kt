/*
 * Fetches the home sections for a code and wraps the result in a Response: on failure the raw body
 * goes in as the message, on success the Gson-parsed list goes in as data. The holder's mutex is
 * held for the whole request and parse, so calls on this holder that share the lock run one at a
 * time. The finally block releases the lock even if the call or the parse throws.
 */
package com.welbera.api

import app.api.AppApiHolder
import app.state2.logTagged
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.Section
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

suspend fun AppApiHolder.sections(key: String): Response<List<Section>> {
        val client = this
        val mutex = client.mutex
        // The lock is taken before try, so a failed lock never reaches the unlock in finally.
        mutex.lock()
        try {
            val apiResult =
                client.api.getHomeSections(appToken = "YOUR_APP_TOKEN",
                    code = key)
            var response: Response<List<Section>>? = null
            // A null result skips this block, leaves response null and returns a default Response
            // below.
            apiResult?.run {
                // Any status other than 200, such as 404 or 500, skips parsing entirely.
                response = if (status != 200) {
                    Response<List<Section>>().apply { logTagged("Topper APIResponse failure=$body") }
                        .also {
                            it.message = body
                            it.status = false
                        }
                } else {
                    // The adapters and date pattern apply wherever those types occur inside the
                    // parsed sections.
                    val gsonBuilder = GsonBuilder()
                    gsonBuilder.registerTypeAdapter(Long::class.java, LongTypeAdapter())
                    gsonBuilder.registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                    gsonBuilder.registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                    gsonBuilder.registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                    gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
                    gsonBuilder.registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                    gsonBuilder.registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                    val gson = gsonBuilder.create()
                    // The anonymous TypeToken subclass keeps the Section element type at runtime,
                    // which a plain List class would lose.
                    val t = object : TypeToken<List<Section>>() {}.type
                    val data = gson.fromJson<List<Section>>(body, t)
                    Response<List<Section>>().apply { logTagged("Topper APIResponse=$data") }.also {
                        it.data = data
                        // This branch runs only for status 200, so status is always set true here.
                        it.status = if (status != 200) false else true
                    }
                }
            }
            return response ?: Response()
        } finally {
            mutex.unlock()
        }

}
