/*
 * Declares the channel data operations that an implementation of this DAO must supply. It mixes
 * three call styles: suspending methods that take a Continuation and return Object, plain
 * synchronous methods such as getChannelsRaw, and methods that return a Flow or a paging source.
 * It also exposes the mapper objects and the category DAO that an implementation uses.
 * Transactions go through the static handleChannel, which passes a block and its continuation to
 * BaseDao's runInTransaction on the given DAO.
 */
package app.dataprovider.dao;

import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.db.SimpleSQLiteQuery;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import com.welbera.dataprovider.models.Channel;
import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Program;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Channel data access contract; methods returning Object complete through their continuation
 * instead of returning their result directly.
 */
public abstract class ChannelDao extends BaseDao<Channel> implements SuspendingChannelDao {
    @Nullable
    public abstract Object getChannelIds(@NotNull Continuation<? super List<Integer>> continuation);

    @NotNull
    public abstract List<ChannelResult> getChannelsRaw(@NotNull SimpleSQLiteQuery query);

    @NotNull
    public abstract ChannelResultConverter2 getChannelPagingSource(int streamId);

    @NotNull
    public abstract ChannelResultConverter queryChannels(int categoryId, boolean showAdult);

    @NotNull
    public abstract ChannelMapper getChannelMapper();

    @Nullable
    public abstract Object searchChannels(@Nullable String textQuery, @NotNull Continuation<? super List<Program>> coroutine);

    @NotNull
    public abstract ChannelSearchMapper getChannelSearchMapper();

    @NotNull
    public abstract Flow observeFavorites();

    @NotNull
    public abstract Flow observeChannel(int streamId);

    @Nullable
    public abstract Object getChannel(int streamId, @NotNull Continuation<? super ChannelResult> continuation);

    @Nullable
    public abstract Object updatePositions(@NotNull int[] streamIds, @NotNull Continuation<? super List<ChannelResult>> params);

    @Nullable
    public abstract Object removeChannels(@NotNull List<Integer> streamIds, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    public abstract Object updateChannel(int streamId, @NotNull Continuation<? super List<Integer>> params);

    @Nullable
    public abstract Object updateFavorite(int streamId, @NotNull Continuation<? super Program> params);

    @Nullable
    public abstract Object loadChannels(@NotNull Continuation<? super List<Integer>> params);

    @NotNull
    public abstract CategoryDao getCategoryDao();

    @NotNull
    public abstract ChannelResultMapper getChannelResultMapper();

    @NotNull
    public abstract MultiResultMapper getMultiResultMapper();

    /**
     * The transaction body withTransaction runs: BaseDao's runInTransaction on this DAO, which the
     * block receives.
     */
    public static Object handleChannel(ChannelDao dao, @NotNull kotlin.jvm.functions.Function2 block, @NotNull Continuation continuation) {
        return dao.runBaseTransaction(block, continuation);
    }

    /**
     * The static handleChannel cannot call super itself, so this private instance wrapper does it.
     * super.runInTransaction always selects BaseDao's implementation, even if a subclass overrides
     * runInTransaction.
     */
    private Object runBaseTransaction(kotlin.jvm.functions.Function2 block, Continuation continuation) {
        return super.runInTransaction(block, continuation);
    }
}
