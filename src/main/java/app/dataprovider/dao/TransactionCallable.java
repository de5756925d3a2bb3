/*
 * Runs one insert inside an explicit database transaction when Room calls it, choosing the DAO and
 * the payload by mode. Each branch begins the transaction, inserts, marks it successful and ends
 * it in finally. An exception from the insert therefore skips the success mark, and the
 * transaction rolls back. dao and extra must match the mode, because each branch casts them.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.MovieStatus;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import kotlin.Unit;

/**
 * Runs an insert inside a transaction: 0 inserts one movie status, 1 inserts programs,
 * any other value inserts series.
 */
public final class TransactionCallable implements Callable {
    public final int mode;

    public final BaseDao dao;
    public final Object extra;

    public TransactionCallable(BaseDao baseDao, Object obj, int i) {
        this.mode = i;
        this.dao = baseDao;
        this.extra = obj;
    }

    @Override
    public Object call() {
        int i = this.mode;
        if (i == 0) {
            MovieStatusDao2 movieStatusDao2 = (MovieStatusDao2) this.dao;
            RoomDatabase database = movieStatusDao2.database;
            database.beginTransaction();
            try {
                // insertAndReturnId yields the new row id, which is returned so that the
                // suspending caller receives it.
                Long insertAndReturnId = movieStatusDao2.__insertionAdapterOfMovieStatus.insertAndReturnId((MovieStatus) this.extra);
                database.setTransactionSuccessful();
                return insertAndReturnId;
            } finally {
                database.endTransaction();
            }
        } else if (i != 1) {
            SeriesDaoImpl seriesDaoImpl = (SeriesDaoImpl) this.dao;
            RoomDatabase database2 = seriesDaoImpl.__db;
            database2.beginTransaction();
            try {
                seriesDaoImpl.__insertionAdapterOfSeries.insert((List) this.extra);
                database2.setTransactionSuccessful();
                // List inserts return Unit, which Kotlin callers see as a suspend call with no
                // result.
                return Unit.INSTANCE;
            } finally {
                database2.endTransaction();
            }
        } else {
            ProgramDaoImpl programDaoImpl = (ProgramDaoImpl) this.dao;
            RoomDatabase database3 = programDaoImpl.__db;
            database3.beginTransaction();
            try {
                programDaoImpl.insertAdapter.insert((List) this.extra);
                database3.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database3.endTransaction();
            }
        }
    }
}
