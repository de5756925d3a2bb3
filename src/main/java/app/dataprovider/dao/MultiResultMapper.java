/*
 * A paging source that turns each page into one of three row types, fixed by resultKind. A
 * resultKind of 0 makes ChannelResult items with radio and favorite flags, 1 makes History items,
 * and any other value makes SearchResult items. Every item is cast to T without a runtime check,
 * so the caller must choose the T that matches resultKind. The two named-column branches resolve
 * their indexes once per page before the row loop, while the search branch reads fixed positions.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;

import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.History;
import com.welbera.dataprovider.models.SearchResult;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;

public final class MultiResultMapper<T> extends LimitOffsetPagingSource<T> {
  /**
   * This value decides the branch for every page that this instance loads.
   */
  public final int resultKind;

  public MultiResultMapper(RoomSQLiteQuery query, RoomDatabase database, String[] tableNames,
      int resultKind) {
    super(query, database, tableNames);
    this.resultKind = resultKind;
  }

  @Override
  public final List<T> convertRows(Cursor cursor) {
    // 0: channel results, 1: history entries, otherwise: search results
    switch (resultKind) {
      case 0: {
        // Every lookup happens before the loop, so a query that leaves out any of these twelve
        // columns, is_favorite included, fails on its first page.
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
        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
        // The list is sized to the row count, and an empty page gives an empty list.
        final List<T> _result = new ArrayList<T>(cursor.getCount());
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
          // Name, stream icon and EPG channel id become null when their column holds SQL NULL.
          if (cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpStreamType;
          // Stream type is read without a null check.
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
          _tmp = cursor.getInt(_cursorIndexOfIsRadio);
          _tmpIsRadio = _tmp != 0;
          _item.setRadio(_tmpIsRadio);
          final boolean _tmpIsFavorite;
          final int _tmp_1;
          // Any non-zero value means the channel is a favorite. For example, 0 gives false and 1
          // gives true.
          _tmp_1 = cursor.getInt(_cursorIndexOfIsFavorite);
          _tmpIsFavorite = _tmp_1 != 0;
          _item.setFavorite(_tmpIsFavorite);
          // The cast to T has no runtime check, so a T that does not match only fails later, where
          // the items are used.
          _result.add((T) _item);
        }
        return _result;
      }
      case 1: {
        // A history query must return the columns id, type, title, cover and watched under these
        // exact names.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
        final int _cursorIndexOfWatched = CursorUtil.getColumnIndexOrThrow(cursor, "watched");
        // The list is sized to the row count, and no rows gives an empty list.
        final List<T> _result = new ArrayList<T>(cursor.getCount());
        while (cursor.moveToNext()) {
            final History _item;
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            final String _tmpType;
            // This branch null-checks none of its columns: type, title and cover go to History
            // exactly as the cursor returns them.
            _tmpType = cursor.getString(_cursorIndexOfType);
            final String _tmpTitle;
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            final String _tmpCover;
            _tmpCover = cursor.getString(_cursorIndexOfCover);
            final long _tmpWatched;
            // watched is read as a long, so values outside int range are kept intact.
            _tmpWatched = cursor.getLong(_cursorIndexOfWatched);
            // The arguments follow the column order: id, type, title, cover, watched.
            _item = new History(_tmpId,_tmpType,_tmpTitle,_tmpCover,_tmpWatched);
            _result.add((T) _item);
          }
          return _result;
      }
      default: {
        // Search rows are read by position: 0 is the id, 1 the type, 2 the title and 3 the cover.
        // The SELECT must keep this order, whatever the columns are named.
        final List<T> _result = new ArrayList<T>(cursor.getCount());
        while (cursor.moveToNext()) {
          final SearchResult _item;
          final int _tmpId;
          _tmpId = cursor.getInt(0);
          final String _tmpType;
          _tmpType = cursor.getString(1);
          final String _tmpTitle;
          // The title is the only search column that is checked for SQL NULL.
          if (cursor.isNull(2)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = cursor.getString(2);
          }
          final String _tmpCover;
          _tmpCover = cursor.getString(3);
          // The constructor order is type, id, title, cover, which swaps the id and type compared
          // with their cursor positions.
          _item = new SearchResult(_tmpType,_tmpId,_tmpTitle,_tmpCover);
          _result.add((T) _item);
        }
        return _result;
      }
    }
  }
}
