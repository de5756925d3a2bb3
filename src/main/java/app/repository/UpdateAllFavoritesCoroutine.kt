/*
 * Writes the whole list of favorites in one insertAll call.
 */
package app.repository

import com.welbera.dataprovider.models.Favorite

suspend fun FavoriteRepository.updateAll(items: ArrayList<Favorite>) = dao.insertAll(items)
