/*
 * Passes an array of ids to the DAO's position update.
 */
package app.repository

class PositionParams(
    private val repository: ChannelRepository,
    private val ids: IntArray
) {
    suspend fun updatePositions() = repository.dao.updatePositions(ids)
}
