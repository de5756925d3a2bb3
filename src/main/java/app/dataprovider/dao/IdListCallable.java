/*
 * Runs a pooled Room query and collects the first column of every row as an int, in cursor order;
 * a query with no rows gives an empty list. The DAOs hand it their id queries through
 * CoroutinesRoom.execute.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the integer ids in the first column of a one-shot query, then releases the query.
 */
public final class IdListCallable implements Callable<List<Integer>> {
    public final RoomDatabase database;
    public final RoomSQLiteQuery statement;

    public IdListCallable(RoomDatabase database, RoomSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public final List<Integer> call() {
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getInt(0));
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor is closed, and in finally, so the pooled query goes back
            // even when reading throws; it must not be used again afterwards.
            statement.release();
        }
    }
}
