package app.network

import com.welbera.dataprovider.models.SportsDbCategory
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
    suspend fun lookupEvent(@Query("id") id: String, @Path("key") key: String): SportsDbEventDetail

    @GET("{key}/all_sports.php")
    suspend fun fetchCategories(@Path("key") key: String): SportsDbCategory
}
