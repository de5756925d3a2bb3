/*
 * Implements HistoryDao on Room. Single and bulk inserts both run inside a transaction through
 * CoroutinesRoom.execute. observeAll wraps a parameterless query in a MultiResultMapper tied to
 * the History table, over the same database instance.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.History;

import java.util.List;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import callables.RoomCallable;
import kotlin.coroutines.Continuation;

public final class HistoryDaoImpl extends HistoryDao {
    public final DPDatabase_Impl database;

    public final HistoryInsertAdapter insertAdapter;

    public HistoryDaoImpl(DPDatabase_Impl ref) {
        this.database = ref;
        this.insertAdapter = new HistoryInsertAdapter(ref);
        new EntityDeleteUpdateAdapter2(ref, 2);
        new EntityUpdateAdapter2(ref, 1);
    }

    @Override
    public Object insert(History o, Continuation continuation) {
        History history = (History) o;
        // The boolean true makes Room run the insert callable inside a transaction.
        return CoroutinesRoom.execute(database, true, new RoomCallable(this, 4, history), continuation);
    }

    @Override
    public Object insertAll(List t, Continuation continuation) {
        // The whole list is handed to one callable, so a bulk insert runs in a single execute
        // call.
        return CoroutinesRoom.execute(database, true, new DbCallable(this, t, 3), continuation);
    }

    @Override
    public MultiResultMapper observeAll() {
        // Sorted by watched descending, so the row with the largest watched value comes first.
        final String _sql = "SELECT * FROM History ORDER BY watched DESC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new MultiResultMapper(statement, database, new String[]{"History"}, 1);
    }

}
