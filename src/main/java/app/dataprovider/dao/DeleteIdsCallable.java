package app.dataprovider.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes the rows whose id is in the list, in one transaction. The SQL is given up to its
 * "IN (", for example "DELETE FROM Movie WHERE streamId IN ("; one placeholder per id follows.
 */
public final class DeleteIdsCallable implements Callable<Unit> {
    public final RoomDatabase database;
    public final String sql;
    public final List<Integer> ids;

    public DeleteIdsCallable(RoomDatabase database, String sql, List<Integer> ids) {
        this.database = database;
        this.sql = sql;
        this.ids = ids;
    }

    @Override
    public final Unit call() {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append(sql);
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Integer _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
