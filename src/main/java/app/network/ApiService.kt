package app.network

import com.welbera.dataprovider.models.SportsDbCategory
import com.welbera.dataprovider.models.SportsDbEvent
import com.welbera.dataprovider.models.SportsDbEventDetail
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The sports events service (TheSportsDB's JSON API), reached through Retrofit at
 * ApiConfig.baseUrl; key is the API key the path carries.
 */
interface ApiService {
    @GET("{key}/lookupevent.php")
    suspend fun lookupEventWithKey(@Path("key") key: String, @Query("id") id: String): SportsDbEventDetail

    /** The televised events of a day (yyyy-MM-dd) in one sport. */
    @GET("{key}/eventstv.php")
    suspend fun fetchEventsWithKey(@Path("key") key: String, @Query("d") day: String, @Query("s") sport: String): SportsDbEvent

    @GET("{key}/all_sports.php")
    suspend fun fetchCategories(@Path("key") key: String): SportsDbCategory
}

// Retrofit takes a path's parameters before its query's; the callers pass the key last.

suspend fun ApiService.lookupEvent(id: String, key: String): SportsDbEventDetail = lookupEventWithKey(key, id)

suspend fun ApiService.fetchEvents(day: String, sport: String, key: String): SportsDbEvent = fetchEventsWithKey(key, day, sport)
