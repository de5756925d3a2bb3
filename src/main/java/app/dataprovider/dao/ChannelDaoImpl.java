/*
 * Room data access for Channel rows against the shared DPDatabase_Impl. Suspending reads and
 * writes go through CoroutinesRoom.execute, with the boolean flag set to true for writes so they
 * run in a transaction. Paging sources and Flows instead get the statement plus the names of the
 * tables whose changes invalidate or re-run them. Most channel queries add is_favorite as a
 * subquery count of live, not-removed Favorite rows that reference the stream id. A non-zero count
 * marks the channel as a favourite.
 */
package app.dataprovider.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Channel;
import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Program;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for Channel rows. Channel lists carry is_favorite, the count of live favorites that
 * reference the channel and are not removed.
 */
public final class ChannelDaoImpl extends ChannelDao {
    /**
     * Public so that shared callables given this DAO can reach dao.database, as getPrograms does
     * with QueryResultCallable.
     */
    public final DPDatabase_Impl database;

    /**
     * Built once per DAO. insert passes it directly, and insertAll reaches it through
     * InsertListCallable given this DAO.
     */
    public final ChannelInsertAdapter insertionAdapter;

    public ChannelDaoImpl(DPDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new ChannelInsertAdapter(database);
    }

    @Override
    public Object insert(final Channel channel, final Continuation<? super Long> $completion) {
        // The true flag runs the insert inside a transaction. The continuation receives the Long
        // that the callable produces.
        return CoroutinesRoom.execute(database, true, new InsertOneCallable(database, insertionAdapter, channel), $completion);
    }

    @Override
    public Object insertAll(final List list, final Continuation $completion) {
        // Any kind but 0 makes InsertListCallable use this DAO's adapter.
        return CoroutinesRoom.execute(database, true, new InsertListCallable(this, list, 1), $completion);
    }

    /**
     * The block and every DAO call it makes share one database transaction.
     */
    @Override
    public <E> Object runInTransaction(final Function2<? super BaseDao<Channel>, ? super Continuation<? super E>, ? extends Object> block, final Continuation<? super E> $completion) {
        // withTransaction opens the transaction and then calls the parent's runInTransaction
        // inside it, so the block's DAO calls join that transaction. Calling super rather than
        // this method keeps the override from re-entering itself.
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation<? super E>, Object>) (__cont) -> ChannelDaoImpl.super.runInTransaction(block, __cont), $completion);
    }

    @Override
    public Object getChannelIds(final Continuation<? super List<Integer>> $completion) {
        // Every stored stream id. With no ORDER BY, the order is not fixed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT streamId FROM Channel", 0);
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        // The other suspending reads below do the same.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new ChannelQueryTask(this, _statement, 0), $completion);
    }

    /**
     * The caller's query decides the columns, so each one is read only when the cursor has it.
     */
    @Override
    public List<ChannelResult> getChannelsRaw(final SimpleSQLiteQuery query) {
        // A blocking read. It is rejected when called inside a suspending transaction, where it
        // could deadlock against that transaction.
        database.assertNotSuspendingTransaction();
        // The cursor is neither copied into memory nor cancellable.
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            // getColumnIndex returns -1 for a column the query did not select. For example, SELECT
            // streamId, name FROM Channel fills only those two fields and leaves the rest at
            // ChannelResult's defaults.
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndex(_cursor, "streamId");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndex(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndex(_cursor, "streamType");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndex(_cursor, "streamIcon");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndex(_cursor, "added");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "categoryId");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndex(_cursor, "epgChannelId");
            final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndex(_cursor, "tvArchive");
            final int _cursorIndexOfTvArchiveDuration = CursorUtil.getColumnIndex(_cursor, "tvArchiveDuration");
            final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndex(_cursor, "isRadio");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(_cursor, "is_favorite");
            final ArrayList<ChannelResult> _result = new ArrayList<ChannelResult>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelResult _item = new ChannelResult();
                if (_cursorIndexOfStreamId != -1) {
                    _item.setStreamId(_cursor.getInt(_cursorIndexOfStreamId));
                }
                if (_cursorIndexOfNum != -1) {
                    _item.setNum(_cursor.getInt(_cursorIndexOfNum));
                }
                if (_cursorIndexOfName != -1) {
                    // name, streamIcon and epgChannelId are checked with isNull before reading, so
                    // SQL NULL becomes a Java null.
                    _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                }
                if (_cursorIndexOfStreamType != -1) {
                    _item.setStreamType(_cursor.getString(_cursorIndexOfStreamType));
                }
                if (_cursorIndexOfStreamIcon != -1) {
                    _item.setStreamIcon(_cursor.isNull(_cursorIndexOfStreamIcon) ? null : _cursor.getString(_cursorIndexOfStreamIcon));
                }
                if (_cursorIndexOfAdded != -1) {
                    _item.setAdded(_cursor.getLong(_cursorIndexOfAdded));
                }
                if (_cursorIndexOfCategoryId != -1) {
                    _item.setCategoryId(_cursor.getLong(_cursorIndexOfCategoryId));
                }
                if (_cursorIndexOfEpgChannelId != -1) {
                    _item.setEpgChannelId(_cursor.isNull(_cursorIndexOfEpgChannelId) ? null : _cursor.getString(_cursorIndexOfEpgChannelId));
                }
                if (_cursorIndexOfTvArchive != -1) {
                    _item.setTvArchive(_cursor.getInt(_cursorIndexOfTvArchive));
                }
                if (_cursorIndexOfTvArchiveDuration != -1) {
                    _item.setTvArchiveDuration(_cursor.getInt(_cursorIndexOfTvArchiveDuration));
                }
                if (_cursorIndexOfIsRadio != -1) {
                    // isRadio and is_favorite are stored as integers, and any non-zero value reads
                    // as true. An is_favorite count of 2, from two matching Favorite rows, still
                    // gives true.
                    _item.setRadio(_cursor.getInt(_cursorIndexOfIsRadio) != 0);
                }
                if (_cursorIndexOfIsFavorite != -1) {
                    _item.setFavorite(_cursor.getInt(_cursorIndexOfIsFavorite) != 0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even when building a row throws.
            _cursor.close();
        }
    }

    /**
     * Catch-up channels (tvArchive != 0) of one category.
     */
    @Override
    public ChannelResultConverter2 getChannelPagingSource(final int categoryId) {
        // Take category 7 holding num 3 with tvArchive 1 and num 1 with tvArchive 0: only num 3 is
        // listed. A change to either Favorite or Channel invalidates the paging source.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.categoryId=? AND C.tvArchive != 0 ORDER BY C.num", 1);
        _statement.bindLong(1, categoryId);
        return new ChannelResultConverter2(_statement, database, new String[] {"Favorite", "Channel"});
    }

    @Override
    public ChannelResultConverter queryChannels(final int categoryId, final boolean showAdult) {
        // The second parameter binds the boolean as 1 or 0. With 1 the OR is true and channels of
        // locked categories are kept. With 0 the channel's category must not be one with locked !=
        // 0. Radio channels are left out in both cases.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.categoryId=? AND C.isRadio=0 AND (? OR C.categoryId NOT IN (SELECT categoryId FROM Category WHERE locked!=0)) ORDER BY C.num", 2);
        _statement.bindLong(1, categoryId);
        _statement.bindLong(2, showAdult ? 1 : 0);
        return new ChannelResultConverter(_statement, database, new String[] {"Favorite", "Channel"});
    }

    @Override
    public ChannelMapper getChannelMapper() {
        // Every channel, radio included, in num order. No is_favorite column is selected, and only
        // Channel changes invalidate this source.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Channel ORDER BY num", 0);
        return new ChannelMapper(_statement, database, new String[] {"Channel"});
    }

    /**
     * The guide's programmes of one EPG channel, from those still running an hour ago on.
     */
    @Override
    public Object searchChannels(final String epgChannelId, final Continuation<? super List<Program>> $completion) {
        // STRFTIME('%s','now') gives seconds since the epoch; subtracting 3600 and multiplying by
        // 1000 gives a cutoff in milliseconds. At now = 10000 s the cutoff is 6400000 ms, so a
        // programme stopping at 6400001 ms is kept and one stopping at 6400000 ms is not.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Program WHERE channelId=? AND stopTimestamp > (STRFTIME('%s', 'now') - 3600) * 1000 ORDER BY startTimestamp", 1);
        // A null id binds SQL NULL, and channelId=NULL matches no row, so the result is then
        // empty.
        if (epgChannelId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, epgChannelId);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new ProgramQueryTask(this, _statement, 0), $completion);
    }

    /**
     * All radio channels.
     */
    @Override
    public ChannelSearchMapper getChannelSearchMapper() {
        // Radio channels in num order, with the same favourite count as the other lists. This is
        // the source ChannelViewModel casts for the radio screen.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.isRadio != 0 ORDER BY C.num", 0);
        return new ChannelSearchMapper(_statement, database, new String[] {"Favorite", "Channel"}, 0);
    }

    @Override
    public Flow observeFavorites() {
        // The inner join keeps only channels that have a live, not-removed favourite, so
        // is_favorite is the constant 1. order is quoted because it is an SQL keyword. A channel
        // referenced by two such Favorite rows appears twice. The Flow re-runs when Channel or
        // Favorite changes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.*,1 AS is_favorite FROM Channel C INNER JOIN Favorite F ON C.streamId=F.reference WHERE F.type='live' AND F.removed=0 ORDER BY F.`order`", 0);
        return CoroutinesRoom.createFlow(database, false, new String[] {"Channel", "Favorite"}, new ChannelQueryTask(this, _statement, 1));
    }

    @Override
    public Flow observeChannel(final int categoryId) {
        // Unlike queryChannels, this applies no radio or locked-category filter. The Flow emits
        // again on any Favorite or Channel change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.categoryId=? ORDER BY C.num", 1);
        _statement.bindLong(1, categoryId);
        return CoroutinesRoom.createFlow(database, false, new String[] {"Favorite", "Channel"}, new ChannelQueryTaskAlt(this, _statement, 1));
    }

    @Override
    public Object getChannel(final int streamId, final Continuation<? super ChannelResult> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.streamId=?", 1);
        _statement.bindLong(1, streamId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The list query is wrapped in FirstRowCallable so the continuation receives a single
        // ChannelResult, as the signature asks.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new FirstRowCallable(new QueryResultCallable(this, _statement, 1)), $completion);
    }

    /**
     * The channels with the given stream ids, in channel number order.
     */
    @Override
    public Object updatePositions(final int[] streamIds, final Continuation<? super List<ChannelResult>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.streamId IN (");
        final int _inputSize = streamIds.length;
        // One ? is appended per id at call time. Ids {5, 9, 2} give IN (?,?,?) bound 1→5, 2→9,
        // 3→2.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Rows come back in num order, not in the order of the ids given. A duplicate id still
        // matches its channel only once.
        _stringBuilder.append(") ORDER BY C.num");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (int _item : streamIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryResultCallable(this, _statement, 1), $completion);
    }

    @Override
    public Object removeChannels(final List<Integer> streamIds, final Continuation<? super Unit> $completion) {
        // DeleteIdsCallable gets the statement prefix and the ids. The true flag runs the delete
        // in a transaction.
        return CoroutinesRoom.execute(database, true, new DeleteIdsCallable(database, "DELETE FROM Channel WHERE streamId IN (", streamIds), $completion);
    }

    /**
     * The stream ids of one category.
     */
    @Override
    public Object updateChannel(final int categoryId, final Continuation<? super List<Integer>> $completion) {
        // Ordered by num, so the ids follow the category's channel order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT streamId FROM Channel WHERE categoryId=? ORDER BY num", 1);
        _statement.bindLong(1, categoryId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new ChannelQueryTaskAlt(this, _statement, 0), $completion);
    }

    /**
     * The programme running now on the channel, matched through its EPG channel id.
     */
    @Override
    public Object updateFavorite(final int streamId, final Continuation<? super Program> $completion) {
        // Both ends are compared in milliseconds with start <= now < stop. A programme ending
        // exactly now is excluded, while one starting now is included. If listings overlap, LIMIT
        // 1 keeps a single row, and with no ORDER BY it does not say which one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT P.* FROM Program P JOIN Channel C ON P.channelId=C.epgChannelId WHERE C.streamId=? AND P.startTimestamp <= STRFTIME('%s', 'now') * 1000 AND P.stopTimestamp > STRFTIME('%s', 'now') * 1000 LIMIT 1", 1);
        _statement.bindLong(1, streamId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new ProgramQueryTask(this, _statement, 1), $completion);
    }

    /**
     * The stream ids of the live favorites, in favorite order.
     */
    @Override
    public Object loadChannels(final Continuation<? super List<Integer>> $completion) {
        // The same join as observeFavorites, reading only the ids. A channel with two live,
        // not-removed favourites is listed twice.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.streamId FROM Channel C INNER JOIN Favorite F ON C.streamId=F.reference WHERE F.type='live' AND F.removed=0 ORDER BY F.`order`", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new ChannelQueryTask(this, _statement, 0), $completion);
    }

    @Override
    public CategoryDao getCategoryDao() {
        // The category DAO of the same database, for callers that hold only this DAO.
        return database.getCategoryDao();
    }

    /**
     * The live favorites, in favorite order.
     */
    @Override
    public ChannelResultMapper getChannelResultMapper() {
        // The paged form of observeFavorites, invalidated by Channel or Favorite changes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.*,1 AS is_favorite FROM Channel C INNER JOIN Favorite F ON C.streamId=F.reference WHERE F.type='live' AND F.removed=0 ORDER BY F.`order`", 0);
        return new ChannelResultMapper(_statement, database, new String[] {"Channel", "Favorite"});
    }

    /**
     * All live (not radio) channels.
     */
    @Override
    public MultiResultMapper getMultiResultMapper() {
        // Every non-radio channel in num order. Unlike queryChannels, channels of locked
        // categories are not filtered out.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT C.*,(SELECT COUNT(*) FROM Favorite F WHERE F.reference=C.streamId AND F.type='live' AND F.removed=0) AS is_favorite FROM Channel C WHERE C.isRadio = 0 ORDER BY C.num", 0);
        return new MultiResultMapper(_statement, database, new String[] {"Favorite", "Channel"}, 0);
    }
}
