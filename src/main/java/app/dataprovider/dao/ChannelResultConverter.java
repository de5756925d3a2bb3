/*
 * Supplies a Room LimitOffsetPagingSource of ChannelResult whose only custom step is turning each
 * loaded page's cursor into channel objects. The paging library runs the stored query one page at
 * a time and hands each page's cursor to convertRows, which reads the rows by column name into a
 * list.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import com.welbera.dataprovider.models.ChannelResult;

import java.util.ArrayList;
import java.util.List;

public final class ChannelResultConverter extends LimitOffsetPagingSource<ChannelResult> {
    @Override
    public final List<ChannelResult> convertRows(Cursor cursor) {
        // Indices are resolved once per page; a missing column throws, so the query passed to the
        // constructor must select every one of these columns.
        int streamIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamId");
        int numIndex = CursorUtil.getColumnIndexOrThrow(cursor, "num");
        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        int streamTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamType");
        int streamIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamIcon");
        int addedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "added");
        int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
        int epgChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "epgChannelId");
        int tvArchiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchive");
        int tvArchiveDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchiveDuration");
        int isRadioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRadio");
        int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
        ArrayList<ChannelResult> channels = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            ChannelResult channelResult = new ChannelResult();
            channelResult.setStreamId(cursor.getInt(streamIdIndex));
            channelResult.setNum(cursor.getInt(numIndex));
            // Only name, streamIcon and epgChannelId may be NULL; the other columns are read
            // without checks.
            channelResult.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
            channelResult.setStreamType(cursor.getString(streamTypeIndex));
            channelResult.setStreamIcon(cursor.isNull(streamIconIndex) ? null : cursor.getString(streamIconIndex));
            channelResult.setAdded(cursor.getLong(addedIndex));
            channelResult.setCategoryId(cursor.getLong(categoryIdIndex));
            channelResult.setEpgChannelId(cursor.isNull(epgChannelIdIndex) ? null : cursor.getString(epgChannelIdIndex));
            channelResult.setTvArchive(cursor.getInt(tvArchiveIndex));
            channelResult.setTvArchiveDuration(cursor.getInt(tvArchiveDurationIndex));
            // Nonzero integers become true; a stored 0 becomes false.
            channelResult.setRadio(cursor.getInt(isRadioIndex) != 0);
            channelResult.setFavorite(cursor.getInt(isFavoriteIndex) != 0);
            channels.add(channelResult);
        }
        return channels;
    }

    /**
     * The tables array names the tables whose changes make Room invalidate this source, so that a
     * fresh one loads.
     */
    public ChannelResultConverter(RoomSQLiteQuery query, RoomDatabase database, String[] tables) {
        super(query, database, tables);
    }
}
