/*
 * Inserts SeriesStatus rows for Room. bind fills the six columns in the order createQuery lists
 * them and stores dates as epoch milliseconds.
 */
package app.dataprovider.dao;

import androidx.room.EntityInsertionAdapter;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.SeriesStatus;

import java.util.Date;

import app.state2.DateConverters;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SeriesStatusInsertionAdapter extends EntityInsertionAdapter {
	public final SeriesStatusDao2 dao;

	public SeriesStatusInsertionAdapter(SeriesStatusDao2 dao, DPDatabase_Impl database) {
		super(database);
		this.dao = dao;
	}

	@Override
	public final void bind(SupportSQLiteStatement statement, Object o) {
		SeriesStatus status = (SeriesStatus) o;
		statement.bindLong(1, status.getSeriesId());
		statement.bindLong(2, status.getEpisodeId());
		statement.bindString(3, status.getStatus());
		statement.bindLong(4, status.getPosition());
		Date createdAt = status.getCreatedAt();
		// Each date goes through DateConverters. A null result binds SQL NULL instead of a number,
		// so a missing createdAt or updatedAt is stored as NULL.
		Long createdAtValue = DateConverters.toEpochMillis(createdAt);
		if (createdAtValue == null) {
			statement.bindNull(5);
		} else {
			statement.bindLong(5, createdAtValue);
		}
		Date updatedAt = status.getUpdatedAt();
		Long updatedAtValue = DateConverters.toEpochMillis(updatedAt);
		if (updatedAtValue == null) {
			statement.bindNull(6);
		} else {
			statement.bindLong(6, updatedAtValue);
		}
	}

	@Override
	public final String createQuery() {
		// With OR REPLACE, a row that clashes with an existing one on a unique constraint replaces
		// it instead of failing the insert.
		return "INSERT OR REPLACE INTO `SeriesStatus` (`seriesId`,`episodeId`,`status`,`position`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
	}
}
