/*
 * Binds a MovieStatus into an INSERT OR REPLACE statement, so saving a movieId that already exists
 * overwrites that row's status, position and both dates. Each Date passes through
 * DateConverters.toEpochMillis, and a null result is stored as SQL NULL.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.MovieStatus;

import java.util.Date;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import app.state2.DateConverters;

public final class MovieStatusInsertAdapter extends EntityInsertionAdapter {
    public final MovieStatusDao2 specialDao;

    public MovieStatusInsertAdapter(MovieStatusDao2 specialDao, DPDatabase_Impl database) {
        super(database);
        this.specialDao = specialDao;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object value) {
        MovieStatus status = (MovieStatus) value;
        stmt.bindLong(1, status.getMovieId());
        // status goes to bindString with no null check, unlike the two date columns.
        stmt.bindString(2, status.getStatus());
        stmt.bindLong(3, status.getPosition());
        Date createdAt = status.getCreatedAt();
        Long fromDate = DateConverters.toEpochMillis(createdAt);
        // A null Long from the converter becomes SQL NULL at position 4; otherwise the Long is
        // bound as an integer.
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
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `MovieStatus` (`movieId`,`status`,`position`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?)";
    }
}
