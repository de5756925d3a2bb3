/*
 * Each public suspend function follows one path: it switches to Dispatchers.IO, takes the shared
 * mutex, calls one NativeAppApi endpoint, and then turns the returned status and body into a
 * Response. The mutex comes from the constructor, so any other code holding the same Mutex
 * instance is serialized with these calls as well. On status 200, a Gson instance is built inside
 * the call and parses the body into the endpoint's list type; on any other status the body is kept
 * as text. Nothing is cached between calls, so no call depends on another having run first.
 */
package com.welbera.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Catchup
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.VpnServer
import com.welbera.dataprovider.utils.CatchupListType
import com.welbera.dataprovider.utils.EpisodeListType
import com.welbera.dataprovider.utils.LongTypeAdapter
import dev.cydalor.api.NativeAppApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.state2.logTagged

/**
 * Wraps the endpoints of NativeAppApi. Each call returns a Response: null from the native
 * layer gives a default Response(), non-200 gives status=false with the raw body in message, and
 * 200 gives the body parsed into the method's type in data. Calls lock mutex, so only one call
 * into the native API runs at a time.
 */
class AppApi(val api: NativeAppApi, val mutex: Mutex) {

    /**
     * On success, data holds the parsed player list: a 200 body of [] gives an empty list with
     * status true, while a 404 with body "denied" gives status false, message "denied", and data
     * left at its default.
     */
    suspend fun players(): Response<List<PlayerItem>> {
        return withContext(Dispatchers.IO) {
            // The lock is taken after moving to the IO dispatcher, so a waiting caller suspends
            // rather than blocking a thread, and withLock releases the lock even when parsing
            // throws.
            mutex.withLock {
                // The native call runs while the lock is held, so a slow endpoint delays every
                // other call that shares this mutex.
                val response = api.getPlayers(
                    "YOUR_API_TOKEN"
                )
                // let returns the Response built by either branch, so the elvis default below is
                // used only when the native call itself returned null.
                response?.let {
                    if (response.status != 200) {
                        Response<List<PlayerItem>>().apply {
                            // The raw failure body is written to the log as well as copied into
                            // message.
                            logTagged("Topper APIResponse failure=" + it.body)
                            message = response.body
                            status = false
                        }
                    } else {
                        // The builder is rebuilt on every successful call. The registered adapters
                        // apply only to fields declared with those exact types.
                        val gson: Gson = GsonBuilder()
                            .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                            .registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                            .registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                            .registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                            .registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                            .create()
                        // An anonymous TypeToken subclass keeps the List element type that erasure
                        // would otherwise drop, so Gson builds PlayerItem objects rather than
                        // generic maps.
                        val type = object : TypeToken<List<PlayerItem>>() {}.type
                        // A body that is the JSON literal null parses to null, which leaves data
                        // null with status true; malformed JSON throws out of this function
                        // instead of producing a failed Response.
                        val responseData1: List<PlayerItem>? = gson.fromJson(response.body, type)
                        Response<List<PlayerItem>>().apply {
                            logTagged("Topper APIResponse=" + responseData1)
                            data = responseData1
                            // This branch runs only when status is 200, so the comparison always
                            // sets status to true here.
                            status = response.status == 200
                        }
                    }
                } ?: Response()
            }
        }
    }

    /**
     * Follows the same flow as players, with the section number forwarded to the native call and
     * the body parsed as a list of SectionItem.
     */
    suspend fun sectionDetails(section:Int): Response<List<SectionItem>> {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                val response = api.getSectionDetails(
                    "YOUR_API_TOKEN",
                    section
                )
                // A non-200 reply keeps the body text in message, so callers read the server's
                // failure text there and not in data.
                response?.let {
                    if (response.status != 200) {
                        Response<List<SectionItem>>().apply {
                            logTagged("Topper APIResponse failure=" + it.body)
                            message = response.body
                            status = false
                        }
                    } else {
                        // This uses the same adapter set as players; the adapters take effect only
                        // where one of the registered types appears inside the parsed items.
                        val gson: Gson = GsonBuilder()
                            .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                            .registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                            .registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                            .registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                            .registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                            .create()
                        // The element type here is SectionItem, so each JSON array entry must be
                        // an object that Gson can map onto that class.
                        val type = object : TypeToken<List<SectionItem>>() {}.type
                        val responseData1: List<SectionItem>? = gson.fromJson(response.body, type)
                        Response<List<SectionItem>>().apply {
                            logTagged("Topper APIResponse=" + responseData1)
                            data = responseData1
                            status = response.status == 200
                        }
                    }
                } ?: Response()
            }
        }
    }

    /**
     * The date is passed through unchanged, and the result is a list of strings, so a 200 body of
     * ["a","b"] yields data with two entries.
     */
    suspend fun scheduleDates(date:String): Response<List<String>> {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                val response = api.getScheduleDates(
                    "YOUR_API_TOKEN",
                    date
                )
                response?.let {
                    if (response.status != 200) {
                        Response<List<String>>().apply {
                            logTagged("Topper APIResponse failure=" + it.body)
                            message = response.body
                            status = false
                        }
                    } else {
                        // Plain strings match none of these adapters, so this endpoint relies only
                        // on Gson's default string handling.
                        val gson: Gson = GsonBuilder()
                            .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                            .registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                            .registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                            .registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                            .registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                            .create()
                        val type = object : TypeToken<List<String>>() {}.type
                        val responseData1: List<String>? = gson.fromJson(response.body, type)
                        Response<List<String>>().apply {
                            logTagged("Topper APIResponse=" + responseData1)
                            data = responseData1
                            status = response.status == 200
                        }
                    }
                } ?: Response()
            }
        }
    }

    /**
     * Same flow as scheduleDates, with the category id passed to the native call after the date.
     */
    suspend fun scheduleDatesByCategory(date:String, catId:Int): Response<List<String>> {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                val response = api.getScheduleDatesByCategory(
                    "YOUR_API_TOKEN",
                    date, catId
                )
                response?.let {
                    if (response.status != 200) {
                        Response<List<String>>().apply {
                            logTagged("Topper APIResponse failure=" + it.body)
                            message = response.body
                            status = false
                        }
                    } else {
                        // As in scheduleDates, none of these adapters apply to a List of String.
                        val gson: Gson = GsonBuilder()
                            .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                            .registerTypeAdapter(object : TypeToken<Map<String, Season>>() {}.type, Season.Deserializer())
                            .registerTypeAdapter(CatchupListType().type, Catchup.Deserializer())
                            .registerTypeAdapter(EpisodeListType().type, Episode.ListDeserializer())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .registerTypeAdapter(SeriesInfo::class.java, SeriesInfo.Deserializer())
                            .registerTypeAdapter(MovieInfo::class.java, MovieInfo.Deserializer())
                            .create()
                        val type = object : TypeToken<List<String>>() {}.type
                        val responseData1: List<String>? = gson.fromJson(response.body, type)
                        Response<List<String>>().apply {
                            logTagged("Topper APIResponse=" + responseData1)
                            data = responseData1
                            // Status 200 was already checked before this branch, so this always
                            // evaluates to true.
                            status = response.status == 200
                        }
                    }
                } ?: Response()
            }
        }
    }

    /**
     * The VPN servers offered by the panel, same flow as players.
     */
    suspend fun vpns(): Response<List<VpnServer>> {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                // Like every other endpoint, this call runs under the shared lock.
                val response = api.getVpns(
                    "YOUR_API_TOKEN"
                )
                response?.let {
                    if (response.status != 200) {
                        Response<List<VpnServer>>().apply {
                            logTagged("Topper APIResponse failure=" + it.body)
                            message = response.body
                            status = false
                        }
                    } else {
                        // Only the Long adapter and the date format are registered here, unlike
                        // the other endpoints. Long::class.java is the primitive long class, so
                        // the adapter covers non-null Long properties, which Kotlin compiles to
                        // primitive long.
                        val gson: Gson = GsonBuilder()
                            .registerTypeAdapter(Long::class.java, LongTypeAdapter())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create()
                        // Each array entry becomes a VpnServer; an empty array gives an empty list
                        // with status true.
                        val type = object : TypeToken<List<VpnServer>>() {}.type
                        val responseData1: List<VpnServer>? = gson.fromJson(response.body, type)
                        Response<List<VpnServer>>().apply {
                            logTagged("Topper APIResponse=" + responseData1)
                            data = responseData1
                            // This is set directly rather than compared, and it yields the same
                            // value as the other endpoints because this branch runs only on status
                            // 200.
                            status = true
                        }
                    }
                } ?: Response()
            }
        }
    }
}
