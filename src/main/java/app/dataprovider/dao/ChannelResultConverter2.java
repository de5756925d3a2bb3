package app.dataprovider.dao;

import android.database.Cursor;

import com.welbera.dataprovider.models.ChannelResult;

import java.util.ArrayList;
import java.util.List;

import x1.b_2;
import z1.a_2;

// Paging source that converts its rows into channels.
public final class ChannelResultConverter2 extends b_2<ChannelResult> {
    public ChannelResultConverter2(androidx.room.w db, androidx.room.s_2 sourceQuery,
                                            String[] tableNames) {
        super(db, sourceQuery, tableNames);
    }

    @Override
    public final List<ChannelResult> convertRows(Cursor cursor) {
        // Column indices are resolved once per call, before the rows are walked.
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
        // Capacity is the full row count, but reading starts at the cursor's current position, so
        // an already advanced cursor yields fewer items.
        final List<ChannelResult> _result = new ArrayList<ChannelResult>(cursor.getCount());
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
            // Name, icon and EPG id keep SQL NULL as null; the other columns are read without that
            // check.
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
            // Radio and favourite flags treat any nonzero integer as true, so 2 reads as true.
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
}
