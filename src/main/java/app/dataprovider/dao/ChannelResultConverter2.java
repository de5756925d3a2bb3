/*
 * Turns each row of a paged Room query into one ChannelResult for LimitOffsetPagingSource to
 * return as a page. The superclass runs the limited query and calls convertRows with the resulting
 * cursor. The class keeps no state of its own beyond what its constructor passes up.
 */
package app.dataprovider.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import com.welbera.dataprovider.models.ChannelResult;

import java.util.ArrayList;
import java.util.List;

import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

// Paging source that converts its rows into channels.
public final class ChannelResultConverter2 extends LimitOffsetPagingSource<ChannelResult> {
    /**
     * Passes all three arguments to LimitOffsetPagingSource unchanged and in the order received.
     */
    public ChannelResultConverter2(RoomSQLiteQuery db, RoomDatabase sourceQuery,
                                            String[] tableNames) {
        super(db, sourceQuery, tableNames);
    }

    @Override
    public final List<ChannelResult> convertRows(Cursor cursor) {
        // Every column index is looked up once, before the loop. A cursor lacking any of these
        // twelve columns therefore throws here, and no partial list is returned.
        final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(cursor, "streamId");
        final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(cursor, "num");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(cursor, "streamType");
        final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(cursor, "streamIcon");
        final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(cursor, "added");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
        final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(cursor, "epgChannelId");
        final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchive");
        final int _cursorIndexOfTvArchiveDuration = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchiveDuration");
        final int _cursorIndexOfRadio = CursorUtil.getColumnIndexOrThrow(cursor, "isRadio");
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
        // Presized to the cursor's row count so the list never grows while filling; an empty
        // cursor yields an empty list, not null.
        final List<ChannelResult> _result = new ArrayList<ChannelResult>(cursor.getCount());
        // Walks forward from the cursor's current position and adds exactly one ChannelResult per
        // row, in cursor order.
        while (cursor.moveToNext()) {
            final ChannelResult _item;
            _item = new ChannelResult();
            final int _tmpStreamId;
            _tmpStreamId = cursor.getInt(_cursorIndexOfStreamId);
            _item.setStreamId(_tmpStreamId);
            final int _tmpNum;
            _tmpNum = cursor.getInt(_cursorIndexOfNum);
            _item.setNum(_tmpNum);
            final String _tmpName;
            // name, streamIcon and epgChannelId are treated as nullable text columns, so an SQL
            // NULL is turned into a Java null explicitly before the setter runs.
            if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
            } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpStreamType;
            // streamType is read with no isNull check, so its getString result goes to the setter
            // as returned.
            _tmpStreamType = cursor.getString(_cursorIndexOfStreamType);
            _item.setStreamType(_tmpStreamType);
            final String _tmpStreamIcon;
            if (cursor.isNull(_cursorIndexOfStreamIcon)) {
                _tmpStreamIcon = null;
            } else {
                _tmpStreamIcon = cursor.getString(_cursorIndexOfStreamIcon);
            }
            _item.setStreamIcon(_tmpStreamIcon);
            final long _tmpAdded;
            // added and categoryId are read as 64-bit longs, while the other numeric columns are
            // read as 32-bit ints.
            _tmpAdded = cursor.getLong(_cursorIndexOfAdded);
            _item.setAdded(_tmpAdded);
            final long _tmpCategoryId;
            _tmpCategoryId = cursor.getLong(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmpCategoryId);
            final String _tmpEpgChannelId;
            if (cursor.isNull(_cursorIndexOfEpgChannelId)) {
                _tmpEpgChannelId = null;
            } else {
                _tmpEpgChannelId = cursor.getString(_cursorIndexOfEpgChannelId);
            }
            _item.setEpgChannelId(_tmpEpgChannelId);
            final int _tmpTvArchive;
            _tmpTvArchive = cursor.getInt(_cursorIndexOfTvArchive);
            _item.setTvArchive(_tmpTvArchive);
            final int _tmpTvArchiveDuration;
            _tmpTvArchiveDuration = cursor.getInt(_cursorIndexOfTvArchiveDuration);
            _item.setTvArchiveDuration(_tmpTvArchiveDuration);
            final boolean _tmpRadio;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfRadio);
            // Integer flags become booleans by a non-zero test: 1 or 2 gives true and only 0 gives
            // false. is_favorite below uses the same rule.
            _tmpRadio = _tmp != 0;
            _item.setRadio(_tmpRadio);
            final boolean _tmpFavorite;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_1 != 0;
            _item.setFavorite(_tmpFavorite);
            _result.add(_item);
        }
        return _result;
    }
}
