/*
 * Pages through a Room query and turns each row into either a ChannelResult or a SeriesResult;
 * which one is fixed by the constructor that built the instance. Both constructors pass their
 * arguments straight to LimitOffsetPagingSource and set rowType. The superclass later calls
 * convertRows with each page's cursor, and convertRows switches on rowType. The channel path
 * insists on a fixed set of columns, while the series path treats every column as optional, so it
 * can serve queries that select only some series fields.
 */
package app.dataprovider.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import java.util.ArrayList;
import java.util.List;

import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

// Paging source whose rows become channels or series, depending on the constructor used.
public final class MixedRowConverter extends LimitOffsetPagingSource {
    // 0 converts rows to channels, 1 converts them to series.
    public final int rowType;

    /**
     * Java resolves the overloads by static type. A plain SupportSQLiteQuery argument lands here,
     * but a RoomSQLiteQuery, which implements that interface, goes to the more specific
     * constructor at the end of the class.
     */
    public MixedRowConverter(SupportSQLiteQuery db,
                              RoomDatabase sourceQuery,
                              String[] tableNames) {
        super(db, sourceQuery, tableNames);
        rowType = 1;
    }

    /**
     * Returns a raw List whose element type depends on rowType: ChannelResult for 0, and Series
     * filled as SeriesResult for any other value. Callers must know which constructor was used.
     */
    @Override
    public final List convertRows(Cursor cursor) {
        switch (rowType) {
            case 0: {
                // Channel columns are looked up with getColumnIndexOrThrow, so all twelve must be
                // in the result set; otherwise this throws before any row is read.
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
                // Presized to the page's row count; an empty cursor returns an empty list.
                final List<ChannelResult> _result = new ArrayList<>(cursor.getCount());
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
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpStreamType;
                    // Among the text columns, only streamType skips the isNull check.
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
                    final boolean _tmpRadio;
                    final int _tmp;
                    _tmp = cursor.getInt(_cursorIndexOfRadio);
                    // Flags are true for any non-zero value: isRadio 3 gives true and 0 gives
                    // false.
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
            default: {
                // Series columns use getColumnIndex, which returns -1 for a column the query did
                // not select. Each -1 is checked before every read, so absent columns are skipped
                // instead of throwing.
                final int i = CursorUtil.getColumnIndex(cursor, "is_favorite");
                final int i1 = CursorUtil.getColumnIndex(cursor, "episodeId");
                final int i2 = CursorUtil.getColumnIndex(cursor, "status");
                final int i3 = CursorUtil.getColumnIndex(cursor, "position");
                final int i4 = CursorUtil.getColumnIndex(cursor, "num");
                final int i5 = CursorUtil.getColumnIndex(cursor, "name");

                final int i6 = CursorUtil.getColumnIndex(cursor, "seriesId");
                final int i7 = CursorUtil.getColumnIndex(cursor, "cover");
                final int i8 = CursorUtil.getColumnIndex(cursor, "plot");
                final int i9 = CursorUtil.getColumnIndex(cursor, "cast");
                final int i10 = CursorUtil.getColumnIndex(cursor, "director");
                final int i11 = CursorUtil.getColumnIndex(cursor, "genre");
                final int i12 = CursorUtil.getColumnIndex(cursor, "releaseDate");
                final int i13 = CursorUtil.getColumnIndex(cursor, "lastModified");
                final int i14 = CursorUtil.getColumnIndex(cursor, "rating");
                final int i15 = CursorUtil.getColumnIndex(cursor, "categoryId");
                final int i16 = CursorUtil.getColumnIndex(cursor, "youtubeTrailer");
                final int i17 = CursorUtil.getColumnIndex(cursor, "episodeRunTime");

                // Declared as Series so the SeriesResult items fit. With no rows the list is
                // empty.
                final List<Series> _result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    Series _item;
                    // A missing is_favorite column counts as not favorite; a present one is true
                    // for any non-zero value.
                    final boolean isFav = i == -1 ? false : (cursor.getInt(i) != 0);
                    final Integer _tmpEpisodeId;
                    // episodeId, status and position become null both when the column is absent
                    // and when the row holds SQL NULL. That is why they are kept as boxed Integer,
                    // String and Long.
                    if (i1 == -1 || cursor.isNull(i1)) {
                        _tmpEpisodeId = null;
                    } else {
                        _tmpEpisodeId = cursor.getInt(i1);
                    }
                    final String _tmpStatus;
                    if (i2 == -1 || cursor.isNull(i2)) {
                        _tmpStatus = null;
                    } else {
                        _tmpStatus = cursor.getString(i2);
                    }
                    final Long _tmpPosition;
                    if (i3 == -1 || cursor.isNull(i3)) {
                        _tmpPosition = null;
                    } else {
                        _tmpPosition = cursor.getLong(i3);
                    }
                    // The four values are gathered first because they go to the SeriesResult
                    // constructor. Every other field is set afterwards through Series setters.
                    _item = new SeriesResult(isFav, _tmpEpisodeId, _tmpStatus, _tmpPosition);

                    // From here on, each field is set only if its column exists. A query selecting
                    // just seriesId and name yields items where only those two setters run,
                    // alongside the four constructor values.
                    if (i4 != -1) {
                        _item.setNum(cursor.getInt(i4));
                    }
                    if (i5 != -1) {
                        _item.setName(cursor.getString(i5));
                    }

                    if (i6 != -1) {
                        _item.setSeriesId(cursor.getInt(i6));
                    }
                    // cover, plot, cast, director, genre, releaseDate and youtubeTrailer map SQL
                    // NULL to null. num, name, seriesId, lastModified, rating, categoryId and
                    // episodeRunTime are read with no isNull check.
                    if (i7 != -1) {
                        _item.setCover(cursor.isNull(i7) ? null : cursor.getString(i7));
                    }
                    if (i8 != -1) {
                        _item.setPlot(cursor.isNull(i8) ? null : cursor.getString(i8));
                    }
                    if (i9 != -1) {
                        _item.setCast(cursor.isNull(i9) ? null : cursor.getString(i9));
                    }
                    if (i10 != -1) {
                        _item.setDirector(cursor.isNull(i10) ? null : cursor.getString(i10));
                    }
                    if (i11 != -1) {
                        _item.setGenre(cursor.isNull(i11) ? null : cursor.getString(i11));
                    }
                    if (i12 != -1) {
                        _item.setReleaseDate(cursor.isNull(i12) ? null : cursor.getString(i12));
                    }
                    if (i13 != -1) {
                        _item.setLastModified(cursor.getInt(i13));
                    }
                    if (i14 != -1) {
                        _item.setRating(cursor.getInt(i14));
                    }
                    if (i15 != -1) {
                        _item.setCategoryId(cursor.getInt(i15));
                    }
                    if (i16 != -1) {
                        _item.setYoutubeTrailer(cursor.isNull(i16) ? null : cursor.getString(i16));
                    }
                    if (i17 != -1) {
                        _item.setEpisodeRunTime(cursor.getInt(i17));
                    }
                    // Exactly one item is added per row, in cursor order, whatever columns were
                    // present.
                    _result.add(_item);
                }
                return _result;
            }
        }
    }

    /**
     * Chosen for RoomSQLiteQuery arguments because this overload is more specific than the
     * SupportSQLiteQuery one, and it selects the channel conversion.
     */
    public MixedRowConverter(RoomSQLiteQuery db,
                              RoomDatabase sourceQuery,
                              String[] tableNames) {
        super(db, sourceQuery, tableNames);
        rowType = 0;
    }
}
