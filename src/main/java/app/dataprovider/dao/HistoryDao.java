/*
 * Declares the History DAO, adding an observer over all watched-history rows to the base insert
 * operations.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.History;

import org.jetbrains.annotations.NotNull;

public abstract class HistoryDao extends BaseDao<History> {
    public abstract @NotNull MultiResultMapper observeAll();
}
