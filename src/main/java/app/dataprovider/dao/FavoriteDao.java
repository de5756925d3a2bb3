/*
 * Declares the favorite queries that a concrete subclass implements, on top of the shared BaseDao
 * operations and SuspendingFavoriteDao. Each method that takes a Continuation is a Kotlin suspend
 * function as seen from Java, and it returns its result through that continuation or directly as
 * an Object.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.Favorite;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FavoriteDao extends BaseDao<Favorite> implements SuspendingFavoriteDao {

    @Nullable
    public abstract Object getFavoritesByCategory(long categoryID, @NotNull Continuation<? super List<? extends Favorite>> $completion);

    @NotNull
    public abstract Flow observeFavorites();

    @Nullable
    public abstract Object findFavorite(@NotNull String type, int reference, @NotNull Continuation<? super Boolean> $completion);

    @Nullable
    public abstract Object deleteFavoritesByType(@NotNull String type, @NotNull Continuation<? super Integer> $completion);
}
