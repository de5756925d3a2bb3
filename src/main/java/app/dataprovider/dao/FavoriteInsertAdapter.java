/*
 * Writes a Favorite with INSERT OR REPLACE, so inserting the same key a second time overwrites the
 * first row. Both dates pass through the owning DAO's converters to epoch milliseconds before they
 * are bound.
 */
package app.dataprovider.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Favorite;

public final class FavoriteInsertAdapter extends EntityInsertionAdapter<Favorite> {
  /**
   * The owning DAO is kept only so that bind can reach its converters.
   */
  public final FavoriteDaoImpl __favoriteDaoImpl;

  public FavoriteInsertAdapter(final FavoriteDaoImpl _this, final DPDatabase_Impl __db) {
    super(__db);
    this.__favoriteDaoImpl = _this;
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `Favorite` (`type`,`reference`,`createdAt`,`updatedAt`,`order`,`removed`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Favorite entity) {
    statement.bindString(1, entity.getType());
    statement.bindLong(2, entity.getReference());
    final Long _tmp;
    _tmp = __favoriteDaoImpl.converters.toEpochMillis(entity.getCreatedAt());
    // A null from the converter is stored as SQL NULL, so a missing date does not become 0.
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
    // removed is already an int and is bound without any conversion.
    _tmp_2 = entity.getRemoved();
    statement.bindLong(6, _tmp_2);
  }
}
