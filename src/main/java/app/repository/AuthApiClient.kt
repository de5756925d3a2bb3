package app.repository

import app.dataprovider.dao.SearchDao
import app.state2.DataStore
import network.AuthInterceptor

/**
 * Passes settings and the interceptor to BaseRepository and keeps the search DAO.
 */
class AuthApiClient(
    settings: DataStore,
    authInterceptor: AuthInterceptor,
    val dao: SearchDao,
) : BaseRepository(settings, authInterceptor) {

}
