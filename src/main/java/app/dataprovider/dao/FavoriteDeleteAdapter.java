/*
 * Deletes the Favorite row that matches an entity's type and reference pair, which are the same
 * two columns the update statement uses as its key.
 */
package app.dataprovider.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.Favorite;

public final class FavoriteDeleteAdapter extends EntityDeletionOrUpdateAdapter<Favorite> {
  public FavoriteDeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `Favorite` WHERE `type` = ? AND `reference` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Favorite entity) {
    // Type is passed straight to bindString, so it must be non-null.
    statement.bindString(1, entity.getType());
    statement.bindLong(2, entity.getReference());
  }
}
