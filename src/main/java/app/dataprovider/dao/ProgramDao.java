package app.dataprovider.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.welbera.dataprovider.models.Program;

import app.preview.UpdateProgramsJob;
import app.repository.CurrentProgramCoroutine;
import app.repository.SyncProgramsContinuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Program queries; each method is suspending and takes its specific continuation type as the last
 * argument.
 */
public abstract class ProgramDao extends BaseDao<Program> {
    @Nullable
    public abstract Object getProgramsForChannel(final int channelId,
            @NotNull UpdateProgramsJob $completion);

    @Nullable
    public abstract Object getProgramsInRange(final int channelId, final long start, final long stop,
            @NotNull ContinuationImpl $completion);

    @Nullable
    public abstract Object getProgramsByQuery(
        @NotNull SyncProgramsContinuation.ProgramBatchSync $completion);

    @Nullable
    public abstract Object getProgramsByTitle(@NotNull String title,
        @NotNull CurrentProgramCoroutine $completion);

    @Nullable
    public abstract Object deleteProgramsBefore(final long timestamp,
        @NotNull SyncProgramsContinuation $completion);
}
