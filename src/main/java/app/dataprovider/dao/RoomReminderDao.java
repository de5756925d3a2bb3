/*
 * Implements the reminder DAO. CoroutinesRoom runs the inserts and the clear operation as write
 * transactions, and runs getUpcoming as a cancellable read without a transaction. The insertion
 * adapter and clearStatement are built once in the constructor and reached by the callables
 * through these public fields. The clear path goes through DeleteAllRemindersCallable, which
 * acquires clearStatement and releases it around each use.
 */
package app.dataprovider.dao;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;
import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Reminder;

import app.dataprovider.dao.DaoCallable;
import app.work.db.DeleteOrUpdateAdapter;
import app.work.db.ScheduleUpdateQuery;
import app.work.db.SharedQuery;

import java.util.List;

public final class RoomReminderDao extends ReminderDao {
    public final DPDatabase_Impl database;

    public final MovieReminderInsertAdapter insertionAdapter;

    public final SharedQuery clearStatement;

    public RoomReminderDao(final DPDatabase_Impl __db) {
        super();
        this.database = __db;
        this.insertionAdapter = new MovieReminderInsertAdapter(__db, 1);
        new DeleteOrUpdateAdapter(__db, 4);
        new EntityUpdateAdapter(__db, 2);
        this.clearStatement = new SharedQuery(__db, 3);
        new ScheduleUpdateQuery(__db, 4);
    }

    @Override
    public Object insert(final Reminder reminder, final Continuation<? super Long> $completion) {
        // DaoCallable kind 5 carries the single reminder, and the continuation receives a Long.
        return CoroutinesRoom.execute(database, true, new DaoCallable(this, reminder, 5), $completion);
    }

    @Override
    public Object insertAll(final List reminders, final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new DbCallable(this, reminders, 4), $completion);
    }

    @Override
    public Object deleteReminder(final Continuation $completion) {
        // Completes with Unit once the transaction around the shared clear statement commits.
        return CoroutinesRoom.execute(database, true, new DeleteAllRemindersCallable(this), $completion);
    }

    @Override
    public Object getUpcoming(final Continuation $completion) {
        // STRFTIME('%s','now') is the current Unix time in seconds, so startTimestamp is compared
        // in milliseconds. Example: at 1000 seconds the bound is 1000000, so a reminder starting
        // at 1000500 is returned while one at exactly 1000000 is not.
        final String _sql = " SELECT * FROM Reminder WHERE startTimestamp > STRFTIME('%s', 'now')*1000";
        // The query has no placeholders, since the current time comes from SQLite when the query
        // runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new DaoCallable(this, _statement, 2), $completion);
    }
}
