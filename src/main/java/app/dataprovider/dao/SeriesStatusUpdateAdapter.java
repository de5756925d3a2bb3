/*
 * Updates one SeriesStatus row for Room. Slots 1 to 6 set every column and slots 7 and 8 find the
 * row by seriesId and episodeId; dates are stored as epoch milliseconds, or as NULL when the
 * converter returns null.
 */
package app.dataprovider.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.SeriesStatus;

import java.util.Date;

import app.state2.DateConverters;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SeriesStatusUpdateAdapter extends EntityDeletionOrUpdateAdapter {
	public final SeriesStatusDao2 dao;

	public SeriesStatusUpdateAdapter(SeriesStatusDao2 dao, DPDatabase_Impl database) {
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
		// A null converted date binds NULL, matching how the insert adapter stores it.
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
		// The key comes from the same object as the SET values, so the key columns are rewritten
		// with themselves. A status whose key matches no row changes nothing.
		statement.bindLong(7, status.getSeriesId());
		statement.bindLong(8, status.getEpisodeId());
	}

	@Override
	public final String createQuery() {
		// OR ABORT stops this statement if an update breaks a constraint.
		return "UPDATE OR ABORT `SeriesStatus` SET `seriesId` = ?,`episodeId` = ?,`status` = ?,`position` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `seriesId` = ? AND `episodeId` = ?";
	}
}
