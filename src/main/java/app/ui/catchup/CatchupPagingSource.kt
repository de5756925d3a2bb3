package app.ui.catchup

import androidx.paging.PagingSource
import androidx.room.RoomSQLiteQuery
import app.dataprovider.dao.ChannelDaoImpl
import app.dataprovider.dao.ChannelResultConverter2
import app.repository.ChannelRepository
import com.welbera.dataprovider.models.ChannelResult

/**
 * The pages of the channels that keep an archive (catch-up): those of one category, or of every
 * category when the id is not a category's (-1).
 */
@Suppress("FunctionName")
fun CatchupPagingSource(repository: ChannelRepository, categoryId: Int): PagingSource<Int, ChannelResult> {
    if (categoryId > 0) return repository.dao.getChannelPagingSource(categoryId)
    val statement = RoomSQLiteQuery.acquire(
        "SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.tvArchive != 0 ORDER BY C.num",
        0
    )
    return ChannelResultConverter2(statement, (repository.dao as ChannelDaoImpl).database, arrayOf("Favorite", "Channel"))
}
