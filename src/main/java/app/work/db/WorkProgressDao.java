/*
 * Deletes work progress rows, either for one work spec id or all.
 */
package app.work.db;

import org.jetbrains.annotations.NotNull;

public interface WorkProgressDao {
    void deleteByWorkSpecId(@NotNull String workSpecId);

    void deleteAll();
}
