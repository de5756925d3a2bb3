/*
 * Holds a history DAO in a final field; it has no behaviour of its own.
 */
package app.repository;

import app.dataprovider.dao.HistoryDao;

import org.jetbrains.annotations.NotNull;

public final class ContentSource {
    @NotNull
    public final HistoryDao store;

    public ContentSource(@NotNull HistoryDao store) {
        super();
        this.store = store;
    }
}
