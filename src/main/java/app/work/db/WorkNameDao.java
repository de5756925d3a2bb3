/*
 * Work name access: insert one, or list those for a work spec id.
 */
package app.work.db;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface WorkNameDao {
    void insert(@NotNull WorkName workName);

    @NotNull
    ArrayList namesForWorkSpec(@NotNull String workSpecId);
}
