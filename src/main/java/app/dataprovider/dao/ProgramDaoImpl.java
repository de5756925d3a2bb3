/*
 * Maps the programme DAO methods onto Room queries over the Program table. Writes run through
 * CoroutinesRoom.execute in a transaction; reads run outside one, each with its own
 * CancellationSignal. Channel lookups take a stream id and also match the EPG channel id that
 * Channel stores for that stream, so one call returns both kinds of listing. Times are compared as
 * plain longs, and the now-playing query scales SQLite's clock to milliseconds to match them.
 */
package app.dataprovider.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Program;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Room DAO for the programme guide. Program.channelId holds the EPG channel id of guide
 * programmes and the stream id of catch-up programmes.
 */
public final class ProgramDaoImpl extends ProgramDao {
    public final DPDatabase_Impl __db;

    /**
     * The same instance as __db; the read methods use this name, the writes use __db.
     */
    public final DPDatabase_Impl database;

    public final EntityInsertionAdapter<Program> insertAdapter;

    /**
     * Deletes the programmes that ended before the bound time.
     */
    public final SharedSQLiteStatement statement;

    public ProgramDaoImpl(DPDatabase_Impl __db) {
        this.__db = __db;
        this.database = __db;
        // With INSERT OR REPLACE, a programme whose id already exists overwrites the stored row
        // instead of failing.
        this.insertAdapter = new EntityInsertionAdapter<Program>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Program` (`id`,`title`,`description`,`channelId`,`startTimestamp`,`stopTimestamp`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Program entity) {
                statement.bindLong(1, entity.getId());
                // Title and channelId may be null; a null binds as SQL NULL.
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                statement.bindString(3, entity.getDescription());
                if (entity.getChannelId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getChannelId());
                }
                statement.bindLong(5, entity.getStartTimestamp());
                statement.bindLong(6, entity.getStopTimestamp());
            }
        };
        this.statement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The comparison is strict, so a programme whose stopTimestamp equals the bound
                // time is kept.
                return "DELETE FROM Program WHERE stopTimestamp < ?";
            }
        };
    }

    @Override
    public Object insert(final Program program, final Continuation<? super Long> $completion) {
        // Returns the row id the adapter reports for the inserted or replaced row.
        return CoroutinesRoom.execute(__db, true, new InsertOneCallable(__db, insertAdapter, program), $completion);
    }

    @Override
    public Object insertAll(final List list, final Continuation $completion) {
        // Mode 1 makes TransactionCallable insert programmes.
        return CoroutinesRoom.execute(__db, true, new TransactionCallable(this, list, 1), $completion);
    }

    /**
     * The block and every DAO call it makes share one database transaction.
     */
    @Override
    public <E> Object runInTransaction(final Function2<? super BaseDao<Program>, ? super Continuation<? super E>, ? extends Object> block, final Continuation<? super E> $completion) {
        return RoomDatabaseKt.withTransaction(__db, (Function1<Continuation<? super E>, Object>) (__cont) -> ProgramDaoImpl.super.runInTransaction(block, __cont), $completion);
    }

    /**
     * The programmes of a channel (by stream id): those stored under its stream id and under its
     * EPG channel id (the guide's and the catch-up listings').
     */
    @Override
    public Object getProgramsForChannel(final int channelId, final Continuation<? super List<Program>> $completion) {
        // Both placeholders get the same stream id. When Channel has no row for it, the subquery
        // gives NULL and channelId=NULL matches nothing, so only rows stored under the stream id
        // come back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Program WHERE (channelId=? OR channelId=(SELECT epgChannelId FROM Channel WHERE streamId=?)) ORDER BY startTimestamp", 2);
        _statement.bindLong(1, channelId);
        _statement.bindLong(2, channelId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(this, _statement, 1), $completion);
    }

    /**
     * The programmes of a channel (by stream id, as getProgramsForChannel) that start and end
     * inside [start, stop].
     */
    @Override
    public Object getProgramsInRange(final int channelId, final long start, final long stop, final Continuation<? super List<Program>> $completion) {
        // Containment, not overlap: with start 1000 and stop 5000, a programme from 1000 to 5000
        // is returned, but one from 500 to 2000 is not.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Program WHERE (channelId=? OR channelId=(SELECT epgChannelId FROM Channel WHERE streamId=?)) AND startTimestamp>=? AND stopTimestamp<=? ORDER BY startTimestamp", 4);
        _statement.bindLong(1, channelId);
        _statement.bindLong(2, channelId);
        _statement.bindLong(3, start);
        _statement.bindLong(4, stop);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryResultCallable(this, _statement, 3), $completion);
    }

    /**
     * The number of stored programmes.
     */
    @Override
    public Object getProgramsByQuery(final Continuation<? super Integer> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Program", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, _cancellationSignal);
                try {
                    // COUNT(*) yields one row even for an empty table, so an empty table gives 0
                    // from that row; the moveToFirst check only covers a cursor with no row at
                    // all.
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
                } finally {
                    // The cursor is closed before the pooled statement is released, in finally, so
                    // both happen on error too.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * The programme running now on an EPG channel, or null.
     */
    @Override
    public Object getProgramsByTitle(final String epgChannelId, final Continuation<? super Program> $completion) {
        // STRFTIME('%s','now') is Unix seconds, and times 1000 compares it with millisecond
        // timestamps. At now = 100 s (100000), a programme from 90000 to 100000 is not current,
        // because stop must be greater. LIMIT 1 keeps one row when several overlap, in no set
        // order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Program WHERE channelId=? AND startTimestamp <= STRFTIME('%s', 'now') * 1000 AND stopTimestamp > STRFTIME('%s', 'now') * 1000 LIMIT 1", 1);
        // A null EPG channel id binds NULL, which equals nothing, so the result is null.
        if (epgChannelId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, epgChannelId);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new DaoCallable(this, _statement, 1), $completion);
    }

    @Override
    public Object deleteProgramsBefore(final long timestamp, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new DeleteTimestampCallable(this, timestamp), $completion);
    }

    /** Writes one batch of programmes (SettingsMenuCallback's last kind); the continuation gets the insert's result. */
    public static Object insertBatch(ProgramDaoImpl dao, app.repository.ProgramBatchSync batch, Continuation<Object> $completion) {
        // Goes through insertAll, so the whole batch is written in the single transaction that
        // call runs in.
        return dao.insertAll(batch.getPrograms(), $completion);
    }
}
