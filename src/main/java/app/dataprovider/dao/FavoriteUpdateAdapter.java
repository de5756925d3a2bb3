/*
 * Rewrites every column of an existing Favorite row, found by its type and reference. With UPDATE
 * OR ABORT, a constraint conflict stops the statement with an error. Dates go through the owning
 * DAO's converters exactly as they do on insert, so both paths store the same millisecond values.
 */
package app.dataprovider.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Favorite;

public final class FavoriteUpdateAdapter extends EntityDeletionOrUpdateAdapter<Favorite> {
  public final FavoriteDaoImpl __favoriteDaoImpl;

  public FavoriteUpdateAdapter(final FavoriteDaoImpl _this, final DPDatabase_Impl __db) {
    super(__db);
    this.__favoriteDaoImpl = _this;
  }

  @Override
  public final String createQuery() {
    // There are eight placeholders: six for the SET list and two for the WHERE key.
    return "UPDATE OR ABORT `Favorite` SET `type` = ?,`reference` = ?,`createdAt` = ?,`updatedAt` = ?,`order` = ?,`removed` = ? WHERE `type` = ? AND `reference` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Favorite entity) {
    statement.bindString(1, entity.getType());
    statement.bindLong(2, entity.getReference());
    final Long _tmp;
    _tmp = __favoriteDaoImpl.converters.toEpochMillis(entity.getCreatedAt());
    // A null converter result becomes SQL NULL instead of a number.
    if (_tmp == null) {
      statement.bindNull(3);
    } else {
      statement.bindLong(3, _tmp);
    }
    final Long _tmp_1;
    _tmp_1 = __favoriteDaoImpl.converters.toEpochMillis(entity.getUpdatedAt());
    if (_tmp_1 == null) {
      statement.bindNull(4);
    } else {
      statement.bindLong(4, _tmp_1);
    }
    statement.bindLong(5, entity.getOrder());
    final int _tmp_2;
    _tmp_2 = entity.getRemoved();
    statement.bindLong(6, _tmp_2);
    // Indices 7 and 8 repeat the entity's type and reference, so the key written by SET equals the
    // key that is matched and the row keeps its identity.
    statement.bindString(7, entity.getType());
    statement.bindLong(8, entity.getReference());
  }
}
