/*
 * Binds one Channel's fields onto an INSERT OR REPLACE statement for the Channel table, so that
 * Room's insertion adapter can write a row for each channel or overwrite an existing one.
 * createQuery supplies the SQL with eleven placeholders, and bind fills them in the same column
 * order.
 */
package app.dataprovider.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.Channel;

public final class ChannelInsertAdapter extends EntityInsertionAdapter<Channel> {
  public ChannelInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // With OR REPLACE, a row whose key conflicts with an existing row replaces that row instead of
    // making the insert fail.
    return "INSERT OR REPLACE INTO `Channel` (`streamId`,`num`,`name`,`streamType`,`streamIcon`,`added`,`categoryId`,`epgChannelId`,`tvArchive`,`tvArchiveDuration`,`isRadio`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Channel entity) {
    statement.bindLong(1, entity.getStreamId());
    statement.bindLong(2, entity.getNum());
    // Name, stream icon and EPG channel id may be null and are stored as SQL NULL. Stream type is
    // passed straight to bindString, so it must not be null.
    if (entity.getName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getName());
    }
    statement.bindString(4, entity.getStreamType());
    if (entity.getStreamIcon() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getStreamIcon());
    }
    statement.bindLong(6, entity.getAdded());
    statement.bindLong(7, entity.getCategoryId());
    if (entity.getEpgChannelId() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getEpgChannelId());
    }
    statement.bindLong(9, entity.getTvArchive());
    statement.bindLong(10, entity.getTvArchiveDuration());
    final int _tmp;
    // The flag is stored as 1 or 0, which is the integer form that the channel mappers read back
    // with a test for non-zero.
    _tmp = entity.isRadio() ? 1 : 0;
    statement.bindLong(11, _tmp);
  }
}
