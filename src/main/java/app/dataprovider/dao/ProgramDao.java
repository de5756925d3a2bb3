/*
 * Declares the program reads and a cleanup by timestamp. Callers receive each result through the
 * continuation, and the Object return holds either that value or the suspension marker.
 */
package app.dataprovider.dao;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import com.welbera.dataprovider.models.Program;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Program queries; each method is suspending and takes its continuation as the last argument.
 */
public abstract class ProgramDao extends BaseDao<Program> implements SuspendingProgramDao {
    @Nullable
    public abstract Object getProgramsForChannel(final int channelId,
            @NotNull Continuation<? super List<Program>> $completion);

    /**
     * Takes a channel and two long bounds. The implementation's query decides whether the bounds
     * are inclusive.
     */
    @Nullable
    public abstract Object getProgramsInRange(final int channelId, final long start, final long stop,
            @NotNull Continuation<? super List<Program>> $completion);

    @Nullable
    public abstract Object getProgramsByQuery(
        @NotNull Continuation<? super Integer> $completion);

    /**
     * title may be null, and a single Program, not a list, arrives through the continuation.
     */
    @Nullable
    public abstract Object getProgramsByTitle(@Nullable String title,
        @NotNull Continuation<? super Program> $completion);

    /**
     * Completes with Unit, so callers learn only that the work finished, not how many rows
     * changed.
     */
    @Nullable
    public abstract Object deleteProgramsBefore(final long timestamp,
        @NotNull Continuation<? super Unit> $completion);
}
