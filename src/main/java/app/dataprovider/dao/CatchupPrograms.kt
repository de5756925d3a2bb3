package app.dataprovider.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.welbera.dataprovider.models.Program

/**
 * The programmes of a live channel (by stream id) that start inside [start, end], in start order:
 * those stored under the stream id (the catch-up listings) and under its EPG channel id (the
 * guide).
 */
suspend fun ProgramDao.getPrograms(streamId: Int, start: Long, end: Long): List<Program> {
    val dao = this as ProgramDaoImpl
    val statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM Program WHERE (channelId=? OR channelId=(SELECT epgChannelId FROM Channel WHERE streamId=?)) AND startTimestamp>=? AND startTimestamp<=? ORDER BY startTimestamp",
        4
    )
    statement.bindLong(1, streamId.toLong())
    statement.bindLong(2, streamId.toLong())
    statement.bindLong(3, start)
    statement.bindLong(4, end)
    @Suppress("UNCHECKED_CAST")
    return CoroutinesRoom.execute(dao.database, false, CancellationSignal(), QueryResultCallable(dao, statement, 3)) as List<Program>
}
