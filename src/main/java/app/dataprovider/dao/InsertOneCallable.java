package app.dataprovider.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * The single-row insert of BaseDao: inserts one entity through the DAO's adapter inside a
 * transaction and returns its row id.
 */
public final class InsertOneCallable implements Callable<Long> {
    public final RoomDatabase database;
    public final EntityInsertionAdapter adapter;
    public final Object entity;

    public InsertOneCallable(RoomDatabase database, EntityInsertionAdapter adapter, Object entity) {
        this.database = database;
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final Long call() {
        database.beginTransaction();
        try {
            final Long _id = adapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _id;
        } finally {
            database.endTransaction();
        }
    }
}
