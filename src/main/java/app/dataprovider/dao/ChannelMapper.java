/*
 * Loads Channel rows page by page from Room. LimitOffsetPagingSource runs the query over a
 * LIMIT/OFFSET window and hands each page's cursor to convertRows, which turns every row into a
 * Channel. Column indexes are looked up by name once per page, and then each row is copied field
 * by field through setters. The columns are the eleven that ChannelInsertAdapter writes, so any
 * query behind this source must select all of them.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;

import com.welbera.dataprovider.models.Channel;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;

public final class ChannelMapper extends LimitOffsetPagingSource<Channel> {
  /**
   * tableNames lists the tables whose changes invalidate this source, so that a fresh source loads
   * current data.
   */
  public ChannelMapper(RoomSQLiteQuery query, RoomDatabase database, String[] tableNames) {
    super(query, database, tableNames);
  }

  @Override
  public final List<Channel> convertRows(Cursor cursor) {
    // Lookup is by name, so the order of columns in the SELECT does not matter. A column the query
    // left out throws here instead of being read from the wrong position.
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
    // The list is sized to the page's row count. An empty page yields an empty list, never null.
    final List<Channel> _result = new ArrayList<Channel>(cursor.getCount());
    // The cursor starts before the first row, so moveToNext visits each row exactly once.
    while(cursor.moveToNext()) {
      final Channel _item;
      _item = new Channel();
      final int _tmpStreamId;
      _tmpStreamId = cursor.getInt(_cursorIndexOfStreamId);
      _item.setStreamId(_tmpStreamId);
      final int _tmpNum;
      _tmpNum = cursor.getInt(_cursorIndexOfNum);
      _item.setNum(_tmpNum);
      final String _tmpName;
      // Nullable text columns are checked with isNull so that a SQL NULL becomes a Java null.
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _item.setName(_tmpName);
      final String _tmpStreamType;
      // Stream type is read without a null check, which matches the insert path that always binds
      // it.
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
      // isRadio is stored as an integer, and any non-zero value reads as true: 0 gives false,
      // while 1 or 5 give true.
      _tmp = cursor.getInt(_cursorIndexOfIsRadio);
      _tmpIsRadio = _tmp != 0;
      _item.setRadio(_tmpIsRadio);
      _result.add(_item);
    }
    return _result;
  }
}
