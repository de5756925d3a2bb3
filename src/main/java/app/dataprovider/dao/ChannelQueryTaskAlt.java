/*
 * Runs one bound Room query against the DAO's database and returns the mapped rows. Mode 0
 * collects the first column of each row as an Integer and releases the statement once it is done.
 * Other modes build a ChannelResult from named columns and keep the statement, so the task can be
 * called more than once. For mode 1 the statement is released in finalize.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.ChannelResult;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Mode 0 reads the ids in the first column; any other mode reads channel results.
 */
public final class ChannelQueryTaskAlt implements Callable {
    /**
     * Chooses both how rows are mapped and when the statement is given back.
     */
    public final int mode;
    public final ChannelDaoImpl dao;
    /**
     * A pooled statement with its arguments bound; after a mode 0 call it has gone back to the
     * pool and must not be reused.
     */
    public final RoomSQLiteQuery statement;

    public ChannelQueryTaskAlt(ChannelDaoImpl dao, RoomSQLiteQuery statement, int mode) {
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
                // Executes the query without a cancellation signal.
                Cursor cursorQuery = DBUtil.query(database, query, false, null);
                ArrayList arrayList;
                try {
                    // Sized from the row count; zero rows yields an empty list rather than null.
                    arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // The first column is read positionally as an int, whatever it is named.
                        arrayList.add(Integer.valueOf(cursorQuery.getInt(0)));
                    }
                } finally {
                    // Because this runs in finally, a failure while reading still closes the
                    // cursor and releases the statement.
                    cursorQuery.close();
                    query.release();
                }
                return arrayList;
            }
            default: {
                Cursor cursorQuery = DBUtil.query(this.dao.database, this.statement, false, null);
                ArrayList arrayList;
                try {
                    // Indices are resolved by name before iterating and throw if a column is
                    // absent, so the query must select all twelve columns.
                    int streamIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "streamId");
                    int numIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "num");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "name");
                    int streamTypeIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "streamType");
                    int streamIconIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "streamIcon");
                    int addedIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "added");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "categoryId");
                    int epgChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "epgChannelId");
                    int tvArchiveIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tvArchive");
                    int tvArchiveDurationIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "tvArchiveDuration");
                    int isRadioIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isRadio");
                    int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "is_favorite");
                    arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        ChannelResult channelResult = new ChannelResult();
                        channelResult.setStreamId(cursorQuery.getInt(streamIdIndex));
                        channelResult.setNum(cursorQuery.getInt(numIndex));
                        // NULL is checked only for the three text columns that can be missing;
                        // streamType is read as is.
                        channelResult.setName(cursorQuery.isNull(nameIndex) ? null : cursorQuery.getString(nameIndex));
                        channelResult.setStreamType(cursorQuery.getString(streamTypeIndex));
                        channelResult.setStreamIcon(cursorQuery.isNull(streamIconIndex) ? null : cursorQuery.getString(streamIconIndex));
                        channelResult.setAdded(cursorQuery.getLong(addedIndex));
                        channelResult.setCategoryId(cursorQuery.getLong(categoryIdIndex));
                        channelResult.setEpgChannelId(cursorQuery.isNull(epgChannelIdIndex) ? null : cursorQuery.getString(epgChannelIdIndex));
                        channelResult.setTvArchive(cursorQuery.getInt(tvArchiveIndex));
                        channelResult.setTvArchiveDuration(cursorQuery.getInt(tvArchiveDurationIndex));
                        // A stored integer flag maps to true when it is nonzero, so 1 gives true
                        // and 0 gives false.
                        channelResult.setRadio(cursorQuery.getInt(isRadioIndex) != 0);
                        channelResult.setFavorite(cursorQuery.getInt(isFavoriteIndex) != 0);
                        arrayList.add(channelResult);
                    }
                } finally {
                    // The statement is kept for reuse, so only the cursor is closed.
                    cursorQuery.close();
                }
                return arrayList;
            }
        }
    }

    // In mode 1 the statement outlives each call and is released only here.
    @Override
    public void finalize() throws Throwable {
        // Modes other than 1 fall through to the default finalization.
        switch (this.mode) {
            case 1:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
