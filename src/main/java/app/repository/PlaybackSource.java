/*
 * Holds a reminder DAO in a final field and adds no behaviour of its own.
 */
package app.repository;

import app.dataprovider.dao.ReminderDao;

import org.jetbrains.annotations.NotNull;

public final class PlaybackSource {
    @NotNull
    public final ReminderDao store;

    public PlaybackSource(@NotNull ReminderDao store) {
        super();
        this.store = store;
    }
}
