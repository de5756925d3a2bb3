/*
 * Rewrites an existing MovieStatus row in place, keyed by movieId. It binds the same five columns
 * as the insert adapter plus a sixth argument for the WHERE clause. UPDATE OR ABORT aborts the
 * statement on a constraint conflict, and a movieId with no stored row matches nothing and changes
 * no rows.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.MovieStatus;

import java.util.Date;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;

import app.state2.DateConverters;

public final class MovieStatusUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final MovieStatusDao2 dao;

    public MovieStatusUpdateAdapter(MovieStatusDao2 dao, DPDatabase_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `MovieStatus` SET `movieId` = ?,`status` = ?,`position` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `movieId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object value) {
        MovieStatus status = (MovieStatus) value;
        stmt.bindLong(1, status.getMovieId());
        stmt.bindString(2, status.getStatus());
        stmt.bindLong(3, status.getPosition());
        Date createdAt = status.getCreatedAt();
        Long fromDate = DateConverters.toEpochMillis(createdAt);
        // A null Long from the converter becomes SQL NULL in createdAt, and updatedAt below is
        // handled the same way.
        if (fromDate == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, fromDate);
        }
        Date updatedAt = status.getUpdatedAt();
        Long fromDate2 = DateConverters.toEpochMillis(updatedAt);
        if (fromDate2 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, fromDate2);
        }
        // Position 6 repeats movieId for the WHERE clause, so binding the same value at position 1
        // leaves the key unchanged.
        stmt.bindLong(6, status.getMovieId());
    }
}
