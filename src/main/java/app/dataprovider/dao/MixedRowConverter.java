package app.dataprovider.dao;

import android.database.Cursor;

import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import java.util.ArrayList;
import java.util.List;

import x1.b_2;
import z1.a_2;
import B1.e_2;

// Paging source whose rows become channels or series, depending on the constructor used.
public final class MixedRowConverter extends b_2 {
    // 0 converts rows to channels, 1 converts them to series.
    public final int rowType;

    /**
     * Builds a converter that turns rows into series; of the two constructors, only the other one
     * produces channels.
     */
    public MixedRowConverter(e_2 db,
                              androidx.room.s_2 sourceQuery,
                              String[] tableNames) {
        super(db, sourceQuery, tableNames);
        rowType = 1;
    }

    @Override
    public final List convertRows(Cursor cursor) {
        // Any rowType other than 0 falls through to the series branch.
        switch (rowType) {
            case 0: {
                // Every column index is looked up by name once, before the loop, so each row costs
                // only indexed reads.
                final int _cursorIndexOfStreamId = a_2.b(cursor, "streamId");
                final int _cursorIndexOfNum = a_2.b(cursor, "num");
                final int _cursorIndexOfName = a_2.b(cursor, "name");
                final int _cursorIndexOfStreamType = a_2.b(cursor, "streamType");
                final int _cursorIndexOfStreamIcon = a_2.b(cursor, "streamIcon");
                final int _cursorIndexOfAdded = a_2.b(cursor, "added");
                final int _cursorIndexOfCategoryId = a_2.b(cursor, "categoryId");
                final int _cursorIndexOfEpgChannelId = a_2.b(cursor, "epgChannelId");
                final int _cursorIndexOfTvArchive = a_2.b(cursor, "tvArchive");
                final int _cursorIndexOfTvArchiveDuration = a_2.b(cursor, "tvArchiveDuration");
                final int _cursorIndexOfRadio = a_2.b(cursor, "isRadio");
                final int _cursorIndexOfFavorite = a_2.b(cursor, "is_favorite");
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
                    // Name, icon and EPG id keep SQL NULL as null; the numeric columns are read
                    // without that check.
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpStreamType;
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
                    // A stored integer becomes a boolean: 0 is false and any other value is true,
                    // so 2 reads as true.
                    _tmp = cursor.getInt(_cursorIndexOfRadio);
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
                // In this branch an index of -1 skips that field for every row, so a query may
                // select only some of the series columns.
                final int i = a_2.a(cursor, "is_favorite");
                final int i1 = a_2.a(cursor, "episodeId");
                final int i2 = a_2.a(cursor, "status");
                final int i3 = a_2.a(cursor, "position");
                final int i4 = a_2.a(cursor, "num");
                final int i5 = a_2.a(cursor, "name");

                final int i6 = a_2.a(cursor, "seriesId");
                final int i7 = a_2.a(cursor, "cover");
                final int i8 = a_2.a(cursor, "plot");
                final int i9 = a_2.a(cursor, "cast");
                final int i10 = a_2.a(cursor, "director");
                final int i11 = a_2.a(cursor, "genre");
                final int i12 = a_2.a(cursor, "releaseDate");
                final int i13 = a_2.a(cursor, "lastModified");
                final int i14 = a_2.a(cursor, "rating");
                final int i15 = a_2.a(cursor, "categoryId");
                final int i16 = a_2.a(cursor, "youtubeTrailer");
                final int i17 = a_2.a(cursor, "episodeRunTime");

                // Capacity is the cursor's full count, but moveToNext starts from the current
                // position, so an already advanced cursor yields fewer items.
                final List<Series> _result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    Series _item;
                    // A missing favourite column reads as false instead of failing.
                    final boolean isFav = i == -1 ? false : (cursor.getInt(i) != 0);
                    // Episode id, status and position stay null when the column is absent or holds
                    // SQL NULL, and they go into the constructor rather than through setters.
                    final Integer _tmpEpisodeId;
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
                    _item = new SeriesResult(isFav, _tmpEpisodeId, _tmpStatus, _tmpPosition);

                    // Fields below are set only when their column exists; otherwise they keep the
                    // values the SeriesResult constructor gave them.
                    if (i4 != -1) {
                        _item.setNum(cursor.getInt(i4));
                    }
                    if (i5 != -1) {
                        _item.setName(cursor.getString(i5));
                    }

                    if (i6 != -1) {
                        _item.setSeriesId(cursor.getInt(i6));
                    }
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
                    _result.add(_item);
                }
                return _result;
            }
        }
    }

    /**
     * Builds a converter that turns rows into channels.
     */
    public MixedRowConverter(androidx.room.w db,
                              androidx.room.s_2 sourceQuery,
                              String[] tableNames) {
        super(db, sourceQuery, tableNames);
        rowType = 0;
    }
}
