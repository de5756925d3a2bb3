/*
 * Supplies Room with one of three write statements, picked by kind, and binds an entity's fields
 * to its placeholders in the order the chosen SQL lists them.
 */
package app.dataprovider.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Category;
import com.welbera.dataprovider.models.Channel;
import com.welbera.dataprovider.models.History;

import androidx.sqlite.db.SupportSQLiteStatement;

// kind 0: delete Category, 1: update Channel, otherwise: delete History.
public final class EntityDeleteUpdateAdapter2 extends EntityDeletionOrUpdateAdapter {
	/**
	 * Fixed at construction. Both bind and createQuery switch on it, so the bound slots match the
	 * chosen statement; any value other than 0 or 1 selects History.
	 */
	public final int kind;

	public EntityDeleteUpdateAdapter2(RoomDatabase database, int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public final void bind(SupportSQLiteStatement statement, Object o) {
		switch (kind) {
			case 0:
				statement.bindLong(1, ((Category) o).getCategoryId());
				return;
			case 1: {
				Channel channel = (Channel) o;
				// streamId is bound here for the SET list and again in slot 12 for the WHERE
				// clause, so the row is found by its own streamId.
				statement.bindLong(1, channel.getStreamId());
				statement.bindLong(2, channel.getNum());
				// Nullable text columns get bindNull when the getter returns null.
				if (channel.getName() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, channel.getName());
				}
				statement.bindString(4, channel.getStreamType());
				if (channel.getStreamIcon() == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, channel.getStreamIcon());
				}
				statement.bindLong(6, channel.getAdded());
				statement.bindLong(7, channel.getCategoryId());
				if (channel.getEpgChannelId() == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, channel.getEpgChannelId());
				}
				statement.bindLong(9, channel.getTvArchive());
				statement.bindLong(10, channel.getTvArchiveDuration());
				// The boolean is stored as 1 or 0.
				statement.bindLong(11, (long) (channel.isRadio() ? 1 : 0));
				statement.bindLong(12, channel.getStreamId());
				return;
			}
			default: {
				History history = (History) o;
				// History rows are matched by id and type together.
				statement.bindLong(1, history.getId());
				statement.bindString(2, history.getType());
				return;
			}
		}
	}

	@Override
	public final String createQuery() {
		switch (kind) {
			case 0:
				return "DELETE FROM `Category` WHERE `categoryId` = ?";
			case 1:
				return "UPDATE OR ABORT `Channel` SET `streamId` = ?,`num` = ?,`name` = ?,`streamType` = ?,`streamIcon` = ?,`added` = ?,`categoryId` = ?,`epgChannelId` = ?,`tvArchive` = ?,`tvArchiveDuration` = ?,`isRadio` = ? WHERE `streamId` = ?";
			default:
				return "DELETE FROM `History` WHERE `id` = ? AND `type` = ?";
		}
	}
}
