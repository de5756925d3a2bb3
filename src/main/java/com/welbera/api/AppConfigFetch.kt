/*
 * Fetches the app configuration through the given holder's API under its mutex and wraps it in a
 * Response. A non-200 reply yields a failed Response carrying the raw body as its message. A 200
 * reply is parsed with the same custom-adapter Gson setup as the other fetchers. A null reply
 * gives a default-constructed Response.
 */
package com.welbera.api

import app.api.AppApiHolder
import app.state2.logTagged
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.ConfigResponse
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
 * Unlike the other fetchers, this takes the holder as a parameter, and the lock still spans both
 * the request and the parsing.
 */
suspend fun appConfig(holder: AppApiHolder): Response<Any> = holder.mutex.withLock {
    val api = holder.api
    api.getConfig("YOUR_API_TOKEN")?.let {
        if (it.status != 200) {
            Response<Any>().apply {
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
            // The target type is ConfigResponse, so data holds a ConfigResponse instance even
            // though the Response is typed Any, and callers must cast it.
            val type: Type = object : TypeToken<ConfigResponse>() {}.type
            val data = gson.fromJson<Any>(it.body, type)
            Response<Any>().apply {
                logTagged("Topper APIResponse=${data}")
                this.data = data
                status = it.status == 200
            }
        }
    } ?: Response()
}
