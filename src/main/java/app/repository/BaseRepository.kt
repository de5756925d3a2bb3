/*
 * Base for repositories; it takes settings and an auth interceptor but keeps neither.
 */
package app.repository

import app.state2.DataStore
import network.AuthInterceptor

abstract class BaseRepository(
    settings: DataStore,
    authInterceptor: AuthInterceptor
) {
}
