package app.dataprovider.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.welbera.dataprovider.models.Program

/**
 * The programmes of a live channel (by stream id; they are stored under its EPG channel id) that
 * start inside [start, end], in start order.
 */
suspend fun ProgramDao.getPrograms(streamId: Int, start: Long, end: Long): List<Program> {
    val dao = this as ProgramDaoImpl
    val statement = RoomSQLiteQuery.acquire(
        "SELECT P.* FROM Program P JOIN Channel C ON P.channelId=C.epgChannelId WHERE C.streamId=? AND P.startTimestamp>=? AND P.startTimestamp<=? ORDER BY P.startTimestamp",
        3
    )
    statement.bindLong(1, streamId.toLong())
    statement.bindLong(2, start)
    statement.bindLong(3, end)
    @Suppress("UNCHECKED_CAST")
    return CoroutinesRoom.execute(dao.database, false, CancellationSignal(), QueryResultCallable(dao, statement, 3)) as List<Program>
}
