/*
 * Reads Program rows for one bound Room query and builds each Program from six named columns, in
 * the order id, title, description, channelId, start and stop timestamps. Mode 0 returns a list
 * holding every row. Any other mode reads only the first row and returns null when there is none.
 * Both modes close the cursor and release the statement in finally, so each task runs its
 * statement only once.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Program;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads programs for a query: mode 0 returns every row, any other mode the first row or null.
 */
public final class ProgramQueryTask implements Callable {
    public final int mode;
    public final ChannelDaoImpl dao;
    /**
     * This statement is released when call finishes, whatever the mode, so it must not be used
     * afterwards.
     */
    public final RoomSQLiteQuery statement;

    public ProgramQueryTask(ChannelDaoImpl dao, RoomSQLiteQuery statement, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                DPDatabase_Impl database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                // Runs the query with no cancellation signal.
                Cursor cursorQuery = DBUtil.query(database, query, false, null);
                try {
                    // Columns are located by name and throw if absent, so the query must select
                    // all six.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
                    int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channelId");
                    int startIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "startTimestamp");
                    int stopIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "stopTimestamp");
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // title and channelId may be NULL, but description is read directly; both
                        // timestamps are read as longs.
                        arrayList.add(new Program(cursorQuery.getInt(idIndex), cursorQuery.isNull(titleIndex) ? null : cursorQuery.getString(titleIndex), cursorQuery.getString(descriptionIndex), cursorQuery.isNull(channelIdIndex) ? null : cursorQuery.getString(channelIdIndex), cursorQuery.getLong(startIndex), cursorQuery.getLong(stopIndex)));
                    }
                    // The finally block still runs after this return, so the cursor is closed and
                    // the statement released before the list reaches the caller.
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    query.release();
                }
            }
            default: {
                DPDatabase_Impl database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursorQuery = DBUtil.query(database, query, false, null);
                Program program = null;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
                    int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "channelId");
                    int startIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "startTimestamp");
                    int stopIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "stopTimestamp");
                    // moveToFirst is false on an empty result, which leaves program null; any rows
                    // after the first are ignored.
                    if (cursorQuery.moveToFirst()) {
                        program = new Program(cursorQuery.getInt(idIndex), cursorQuery.isNull(titleIndex) ? null : cursorQuery.getString(titleIndex), cursorQuery.getString(descriptionIndex), cursorQuery.isNull(channelIdIndex) ? null : cursorQuery.getString(channelIdIndex), cursorQuery.getLong(startIndex), cursorQuery.getLong(stopIndex));
                    }
                } finally {
                    cursorQuery.close();
                    // Releasing here returns the statement to Room's pool even when reading fails.
                    query.release();
                }
                return program;
            }
        }
    }
}
