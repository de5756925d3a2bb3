package app.repository

import app.dataprovider.dao.AppDatabase
import app.network.AuthInterceptor
import app.state2.DataStore

/**
 * Passes settings and the interceptor to BaseRepository and keeps the database as cache.
 */
class AuthApiClient(
    settings: DataStore,
    authInterceptor: AuthInterceptor,
    val cache: AppDatabase,
) : BaseRepository(settings, authInterceptor) {

}
