/*
 * Gives Room one statement and one binder for each entity kind, chosen by listenerKind. A
 * listenerKind of 0 deletes a Channel by stream id, 1 rewrites every Movie column, and any other
 * value rewrites every Reminder column. createQuery and bind switch on the same value, so the
 * placeholders in the SQL and the indices that are bound stay in step. T must match the kind, or
 * the cast in bind throws.
 */
package app.dataprovider.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.Channel;
import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.Reminder;

public final class EntityUpdateAdapter<T> extends EntityDeletionOrUpdateAdapter<T> {
  /**
   * Both createQuery and bind read this value, so a single instance only ever works on one table.
   */
  public final int listenerKind;

  public EntityUpdateAdapter(RoomDatabase database, int listenerKind) {
    super(database);
    this.listenerKind = listenerKind;
  }

  @Override
  public final String createQuery() {
  // 0: channel delete, 1: movie update, otherwise: reminder update
  switch (listenerKind) {
      case 0:return "DELETE FROM `Channel` WHERE `streamId` = ?";
      // With OR ABORT, a constraint conflict aborts the statement with an error instead of
      // replacing rows.
      case 1:return "UPDATE OR ABORT `Movie` SET `streamId` = ?,`num` = ?,`name` = ?,`streamType` = ?,`streamIcon` = ?,`rating` = ?,`added` = ?,`categoryId` = ?,`containerExtension` = ? WHERE `streamId` = ?";
      default:return "UPDATE OR ABORT `Reminder` SET `id` = ?,`title` = ?,`description` = ?,`channelId` = ?,`channelTitle` = ?,`startTimestamp` = ?,`stopTimestamp` = ? WHERE `id` = ?";
    }
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, T entity) {
  switch (listenerKind) {
      case 0: {
      // The delete needs only the key, so only index 1 is bound.
      final Channel castedEntity = (Channel) entity;
      statement.bindLong(1, castedEntity.getStreamId());
      }
      break;
      case 1: {
      final Movie castedEntity = (Movie) entity;
      statement.bindLong(1, castedEntity.getStreamId());
      statement.bindLong(2, castedEntity.getNum());
      // Every text column of Movie is nullable here and becomes SQL NULL when its value is
      // missing.
      if (castedEntity.getName() == null) {
        statement.bindNull(3);
      } else {
        statement.bindString(3, castedEntity.getName());
      }
      if (castedEntity.getStreamType() == null) {
        statement.bindNull(4);
      } else {
        statement.bindString(4, castedEntity.getStreamType());
      }
      if (castedEntity.getStreamIcon() == null) {
        statement.bindNull(5);
      } else {
        statement.bindString(5, castedEntity.getStreamIcon());
      }
      if (castedEntity.getRating() == null) {
        statement.bindNull(6);
      } else {
        statement.bindString(6, castedEntity.getRating());
      }
      statement.bindLong(7, castedEntity.getAdded());
      statement.bindLong(8, castedEntity.getCategoryId());
      if (castedEntity.getContainerExtension() == null) {
        statement.bindNull(9);
      } else {
        statement.bindString(9, castedEntity.getContainerExtension());
      }
      // Index 10 fills the WHERE clause with the same stream id bound at index 1, so the row keeps
      // its key.
      statement.bindLong(10, castedEntity.getStreamId());
      }
      break;
      default: {
      final Reminder castedEntity = (Reminder) entity;
      statement.bindLong(1, castedEntity.getId());
      if (castedEntity.getTitle() == null) {
        statement.bindNull(2);
      } else {
        statement.bindString(2, castedEntity.getTitle());
      }
      // Description and channel title are passed straight to bindString, so they must be non-null.
      statement.bindString(3, castedEntity.getDescription());
      statement.bindLong(4, castedEntity.getChannelId());
      statement.bindString(5, castedEntity.getChannelTitle());
      statement.bindLong(6, castedEntity.getStartTimestamp());
      statement.bindLong(7, castedEntity.getStopTimestamp());
      // The WHERE id is the same id bound at index 1, so the row being updated keeps its id.
      statement.bindLong(8, castedEntity.getId());
      }
      break;
    }
  }
}
