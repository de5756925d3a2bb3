/*
 * Converts each page of a channel query into ChannelResult items. The conversion is the same as
 * for plain channels, except that each item also carries a favorite flag. The Channel table has no
 * is_favorite column, so the query behind this source must produce a column under that exact name.
 * Column indexes are resolved once per page, and then every row is copied through setters.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;

import com.welbera.dataprovider.models.ChannelResult;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;

public final class ChannelResultMapper extends LimitOffsetPagingSource<ChannelResult> {
  /**
   * Changes to any table in tableNames invalidate the source, which makes the next load run the
   * query again.
   */
  public ChannelResultMapper(RoomSQLiteQuery query, RoomDatabase database, String[] tableNames) {
    super(query, database, tableNames);
  }

  @Override
  public final List<ChannelResult> convertRows(Cursor cursor) {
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
    final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(cursor, "isRadio");
    // This is the only column beyond the channel set. Its underscored name must match the query
    // output exactly, or getColumnIndexOrThrow fails before any row is read.
    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
    // The list is sized to the row count, so an empty cursor gives an empty list.
    final List<ChannelResult> _result = new ArrayList<ChannelResult>(cursor.getCount());
    while(cursor.moveToNext()) {
      final ChannelResult _item;
      _item = new ChannelResult();
      final int _tmpStreamId;
      _tmpStreamId = cursor.getInt(_cursorIndexOfStreamId);
      _item.setStreamId(_tmpStreamId);
      final int _tmpNum;
      _tmpNum = cursor.getInt(_cursorIndexOfNum);
      _item.setNum(_tmpNum);
      final String _tmpName;
      // Name, stream icon and EPG channel id are the nullable columns, and each becomes null when
      // the cursor holds SQL NULL.
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _item.setName(_tmpName);
      final String _tmpStreamType;
      // Stream type has no null check, so the query must always supply a value for it.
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
      final boolean _tmpIsRadio;
      final int _tmp;
      // Both flags arrive as integers, and any non-zero value means true. For example, isRadio 0
      // gives false and is_favorite 1 gives true.
      _tmp = cursor.getInt(_cursorIndexOfIsRadio);
      _tmpIsRadio = _tmp != 0;
      _item.setRadio(_tmpIsRadio);
      final boolean _tmpIsFavorite;
      final int _tmp_1;
      // A second temporary is needed because _tmp is final and already holds the isRadio value.
      _tmp_1 = cursor.getInt(_cursorIndexOfIsFavorite);
      _tmpIsFavorite = _tmp_1 != 0;
      _item.setFavorite(_tmpIsFavorite);
      _result.add(_item);
    }
    return _result;
  }
}
