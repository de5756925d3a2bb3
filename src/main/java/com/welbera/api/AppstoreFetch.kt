/*
 * Fetches the list of apps through the holder's API under the holder's mutex and wraps it in a
 * Response. A non-200 reply becomes a failed Response whose message is the raw body. A 200 reply
 * is parsed by Gson, with the custom adapters registered, into a List<AppItem> and stored as data.
 * A null reply gives a default-constructed Response.
 */
package com.welbera.api

import app.api.AppApiHolder
import app.state2.logTagged
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.AppItem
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
import java.lang.reflect.Type
import kotlinx.coroutines.sync.withLock

/**
 * The lock covers both the request and the parsing, so a slow list download delays every other
 * fetch that shares this holder's mutex.
 */
suspend fun AppApiHolder.appstore(): Response<List<AppItem>> = mutex.withLock {
    val api = this.api
    api.getApps("YOUR_API_TOKEN")?.let {
        if (it.status != 200) {
            Response<List<AppItem>>().apply {
                logTagged("Topper APIResponse failure=${it.body}")
                message = it.body
                status = false
            }
        } else {
            val gson = GsonBuilder().apply {
                registerTypeAdapter(Long::class.java, LongTypeAdapter())
                registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type,Season.Deserializer())
                registerTypeAdapter(CatchupListType().type,Catchup.Deserializer())
                registerTypeAdapter(EpisodeListType().type,Episode.ListDeserializer())
                setDateFormat("yyyy-MM-dd HH:mm:ss")
                registerTypeAdapter(SeriesInfo::class.java,SeriesInfo.Deserializer())
                registerTypeAdapter(MovieInfo::class.java,MovieInfo.Deserializer())
            }.create()
            // The anonymous TypeToken keeps the element type, so Gson builds AppItem objects,
            // whereas passing a raw List class would leave the elements as generic maps.
            val type: Type = object : TypeToken<List<AppItem>>() {}.type
            val data = gson.fromJson<List<AppItem>>(it.body, type)
            Response<List<AppItem>>().apply {
                logTagged("Topper APIResponse=${data}")
                this.data = data
                status = it.status == 200
            }
        }
    } ?: Response()
}
