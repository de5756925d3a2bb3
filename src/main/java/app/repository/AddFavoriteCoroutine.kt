/*
 * Inserts a favorite after clearing its type; its order is one more than what
 * deleteFavoritesByType returns.
 */
package app.repository

import com.welbera.dataprovider.models.Favorite

suspend fun FavoriteRepository.addFavorite(type: String, streamId: Int) =
    dao.insert(
        Favorite(
            type = type, reference = streamId, order = dao.deleteFavoritesByType(type) + 1
        )
    )
