/*
 * Searches channels whose names contain any of the given names by building a parameterised SQL
 * query, logging it through the scope and running it via the repository's DAO.
 */
package app.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import app.state2.logTagged
import kotlinx.coroutines.CoroutineScope
import com.welbera.dataprovider.models.ChannelResult

class ChannelsWithNamesContinuation(
    private val repository: ChannelRepository,
    private val names: List<String>
) {
    suspend fun channelsWithNames(scope: CoroutineScope): List<ChannelResult> {
        val args = mutableListOf<String>()
        val namesFilter = names.filter { it.isNotBlank() }
        // Blank names are dropped, and if none remain no query runs and an empty list is returned.
        if (namesFilter.isEmpty()) return emptyList()
        // One bound LIKE clause per non-blank name, joined with OR.
        val sql = buildString {
            append("SELECT DISTINCT C.* FROM Channel C WHERE ")
            namesFilter.forEachIndexed { index, name ->
                if (index > 0) append(" OR ")
                append("C.name LIKE ?")
                // Each name is bound as %name%, so it matches anywhere in the channel name.
                args += "%$name%"
            }
        }
        val query = SimpleSQLiteQuery(sql, args.toTypedArray())
        scope.logTagged(sql)

        return repository.dao.getChannelsRaw(query)
    }
}
