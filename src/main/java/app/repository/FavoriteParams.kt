/*
 * Hands one channel id to the DAO's favourite update.
 */
package app.repository

class FavoriteParams(
    private val repository: ChannelRepository,
    private val id: Int
) {
    suspend fun updateFavorite() = repository.dao.updateFavorite(id)
}
