/*
 * Deletes one SeriesStatus row matched by seriesId and episodeId. bind fills the two placeholders
 * in the order createQuery names them.
 */
package app.dataprovider.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.SeriesStatus;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SeriesStatusDeletionAdapter extends EntityDeletionOrUpdateAdapter {
	@Override
	public final void bind(SupportSQLiteStatement statement, Object o) {
		SeriesStatus status = (SeriesStatus) o;
		// A row is deleted only when both parts of the key match.
		statement.bindLong(1, status.getSeriesId());
		statement.bindLong(2, status.getEpisodeId());
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM `SeriesStatus` WHERE `seriesId` = ? AND `episodeId` = ?";
	}

	public SeriesStatusDeletionAdapter(RoomDatabase database) {
		super(database);
	}
}
