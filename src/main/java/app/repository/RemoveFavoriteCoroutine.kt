/*
 * Inserts the favorite with removed = 1, which the movie queries exclude.
 */
package app.repository

import com.welbera.dataprovider.models.Favorite

suspend fun FavoriteRepository.removeFavorite(type: String, reference: Int) =
    dao.insert(Favorite(type = type, reference = reference, removed = 1))
