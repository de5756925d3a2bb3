/*
 * Wraps a NativeXApi so that each content request runs under the shared mutex and comes back as a
 * typed Response. Each public fetch hands request a target type and a lambda that calls xApi with
 * cachedString and the stored credentials. request runs the lambda under the lock, checks the HTTP
 * status and parses the body with Gson. seasons and episodes make no call of their own: each
 * reuses seriesInfo and reshapes its data.
 */
package app.api

import app.state2.logTagged
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Catchup
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.Series
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.XLoginResponse
import com.welbera.dataprovider.utils.CatchupListType
import com.welbera.dataprovider.utils.EpisodeListType
import com.welbera.dataprovider.utils.LongTypeAdapter
import dev.cydalor.api.HttpResponse
import dev.cydalor.api.NativeXApi
import java.lang.reflect.Type
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The mutex guards calls on xApi, one at a time.
 */
class XApiHolder(val xApi: NativeXApi, val mutex: Mutex) {
    /**
     * Every request lambda reads this at call time, so changing it redirects later calls without
     * rebuilding the holder.
     */
    var cachedString: String = ""

    /**
     * Every call goes to the content server named by cachedString (as the panel gave it) with the
     * credentials stored on xApi.
     */
    suspend fun xApiLogin(): Response<XLoginResponse> =
        request(object : TypeToken<XLoginResponse>() {}.type) {
            xApi.login(cachedString, xApi.username, xApi.password)
        }

    suspend fun liveCategories(): Response<List<Category>> =
        request(object : TypeToken<List<Category>>() {}.type) {
            xApi.liveCategories(cachedString, xApi.username, xApi.password)
        }

    suspend fun movieCategories(): Response<List<Category>> =
        request(object : TypeToken<List<Category>>() {}.type) {
            xApi.vodCategories(cachedString, xApi.username, xApi.password)
        }

    suspend fun seriesCategories(): Response<List<Category>> =
        request(object : TypeToken<List<Category>>() {}.type) {
            xApi.seriesCategories(cachedString, xApi.username, xApi.password)
        }

    suspend fun liveStreams(): Response<List<Channel>> =
        request(object : TypeToken<List<Channel>>() {}.type) {
            xApi.liveStreams(cachedString, xApi.username, xApi.password)
        }

    suspend fun movies(): Response<List<Movie>> =
        request(object : TypeToken<List<Movie>>() {}.type) {
            xApi.movies(cachedString, xApi.username, xApi.password)
        }

    suspend fun series(): Response<List<Series>> =
        request(object : TypeToken<List<Series>>() {}.type) {
            xApi.series(cachedString, xApi.username, xApi.password)
        }

    /**
     * Parsed with the class token, so the MovieInfo deserializer registered in request handles the
     * body rather than Gson's default field mapping.
     */
    suspend fun movieInfo(movieId: Int): Response<MovieInfo> =
        request(MovieInfo::class.java) {
            xApi.vodInfo(cachedString, xApi.username, xApi.password, movieId)
        }

    suspend fun seriesInfo(id: Int): Response<SeriesInfo> =
        request(SeriesInfo::class.java) {
            // Unlike the other fetches, this goes through a companion function that is handed the
            // whole xApi. The result still passes through request, so it runs under the lock and
            // is parsed by the registered SeriesInfo deserializer.
            NativeXApi.fetchSeriesInfo(xApi, cachedString, id)
        }

    /** The seasons of a series, in season order, as its series info lists them. */
    suspend fun seasons(seriesId: Int): Response<List<Season>> {
        // The lock is taken and released inside seriesInfo and is not held here, so another
        // request may run between this fetch and the reshaping below.
        val info = seriesInfo(seriesId)
        return Response<List<Season>>().apply {
            message = info.message
            status = info.status
            // Null when the fetch failed or no seasons were parsed. Otherwise the map's keys are
            // dropped, so seasons numbered 2, 1, 3 come back as 1, 2, 3.
            data = info.data?.seasons?.values?.sortedBy { it.number }
        }
    }

    /** The episodes of one season of a series, from its series info. */
    suspend fun episodes(seriesId: Int, seasonId: Int): Response<List<Episode>> {
        val info = seriesInfo(seriesId)
        return Response<List<Episode>>().apply {
            message = info.message
            status = info.status
            // Each episode's season field is compared with seasonId. An unmatched season gives an
            // empty list, and a failed fetch gives null data.
            data = info.data?.episodes?.filter { it.season == seasonId }
        }
    }

    /** The catch-up listings of a live channel. */
    suspend fun catchup(channelId: Int): Response<List<Catchup>> =
        request(CatchupListType().type) {
            // CatchupListType's token is the one registered with Catchup.Deserializer, so that
            // deserializer builds the list.
            xApi.catchup(cachedString, xApi.username, xApi.password, channelId)
        }

    /**
     * A null reply gives a default Response; any status but 200 gives status false with the raw
     * body in message; 200 gives the body parsed as type in data.
     */
    private suspend fun <T> request(type: Type, call: () -> HttpResponse?): Response<T> =
        mutex.withLock {
            // call runs while the lock is held. A null reply skips both branches and falls through
            // to the default Response.
            call()?.let {
                if (it.status != 200) {
                    Response<T>().apply {
                        // The raw body is kept in message and never parsed, so an error reply of
                        // any shape reaches the caller.
                        logTagged("XApi APIResponse failure=${it.body}")
                        message = it.body
                        status = false
                    }
                } else {
                    // A fresh Gson carrying every adapter is built for each successful reply. Each
                    // adapter applies only where the requested type, or a type nested in it,
                    // matches its registration.
                    val gson = GsonBuilder().apply {
                        registerTypeAdapter(Long::class.java, LongTypeAdapter())
                        registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                        registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                        registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                        setDateFormat("yyyy-MM-dd HH:mm:ss")
                        registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                        registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                    }.create()
                    // A body that isn't valid JSON for type makes fromJson throw. The exception
                    // leaves withLock, which releases the mutex, and reaches the caller instead of
                    // a Response.
                    val data = gson.fromJson<T>(it.body, type)
                    Response<T>().apply {
                        logTagged("XApi APIResponse=$data")
                        this.data = data
                        status = true
                    }
                }
            } ?: Response()
        }
}
