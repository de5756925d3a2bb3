package app.repository

import app.dataprovider.dao.ProgramDao
import app.state2.DataStore
import javax.inject.Inject
import network.AuthInterceptor

/**
 * Only the program DAO is kept; the base arguments are passed up unused.
 */
class ProgramRepository @Inject constructor(
    settings: DataStore, authInterceptor: AuthInterceptor, val programDao: ProgramDao
) : BaseRepository(settings, authInterceptor)
