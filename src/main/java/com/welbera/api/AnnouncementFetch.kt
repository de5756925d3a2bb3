/*
 * Fetches the announcement through the holder's API and wraps the outcome in a Response while
 * holding the holder's mutex. A reply whose status is not 200 becomes a failed Response whose
 * message is the raw body. A 200 reply is parsed by Gson into an Announcement and stored as data.
 * A null reply gives a default-constructed Response with nothing set here.
 */
package com.welbera.api

import app.api.AppApiHolder
import app.state2.logTagged
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Announcement
import com.welbera.dataprovider.models.Catchup
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.CatchupListType
import com.welbera.dataprovider.utils.EpisodeListType
import com.welbera.dataprovider.utils.LongTypeAdapter
import java.lang.reflect.Type
import kotlinx.coroutines.sync.withLock

/**
 * withLock makes other callers of this mutex wait until the request and the parsing finish, and it
 * releases the lock even if parsing throws.
 */
suspend fun AppApiHolder.announcement(): Response<Announcement> = mutex.withLock {
    val api = this.api
    api.getAnnouncement("YOUR_API_TOKEN")?.let {
        if (it.status != 200) {
            Response<Announcement>().apply {
                logTagged("Topper APIResponse failure=${it.body}")
                message = it.body
                status = false
            }
        } else {
            // A new Gson is built for each successful reply. Adapters match by exact type, so Long
            // fields, Map<String, Season> and the catchup and episode list types go through the
            // custom deserializers.
            val gson = GsonBuilder().apply {
                registerTypeAdapter(Long::class.java, LongTypeAdapter())
                registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type,Season.Deserializer())
                registerTypeAdapter(CatchupListType().type,Catchup.Deserializer())
                registerTypeAdapter(EpisodeListType().type,Episode.ListDeserializer())
                setDateFormat("yyyy-MM-dd HH:mm:ss")
                registerTypeAdapter(SeriesInfo::class.java,SeriesInfo.Deserializer())
                registerTypeAdapter(MovieInfo::class.java,MovieInfo.Deserializer())
            }.create()
            val type: Type = object : TypeToken<Announcement>() {}.type
            val data = gson.fromJson<Announcement>(it.body, type)
            Response<Announcement>().apply {
                logTagged("Topper APIResponse=${data}")
                this.data = data
                status = it.status == 200
            }
        }
    } ?: Response()
}
