/*
 * Lists the category operations. The read methods return Flow streams that callers collect to
 * receive results. The update, lock-check and write methods are suspending: each takes a
 * continuation last and returns its result or a suspension marker as Object. It builds on the
 * inserts inherited from BaseDao.
 */
package app.dataprovider.dao;

import kotlinx.coroutines.flow.Flow;
import com.welbera.dataprovider.models.Category;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CategoryDao extends BaseDao<Category> implements SuspendingCategoryDao {
    @NotNull
    public abstract Flow<List<Category>> getCategoriesByType(@NotNull String type);

    @NotNull
    public abstract Flow getCategoriesByName(@NotNull String name);

    @NotNull
    public abstract Flow getAllCategories();

    @NotNull
    public abstract Flow getFavoriteCategories();

    @NotNull
    public abstract Flow getHiddenCategories();

    @NotNull
    public abstract Flow getRadioCategoryCount();

    @Nullable
    public abstract Object updateCategoryName(@NotNull String name,
        @NotNull Continuation<? super List<Integer>> $completion);

    @NotNull
    public abstract Flow getCategoriesOrdered();

    @Nullable
    public abstract Object isLocked(long categoryId,
        @NotNull Continuation<? super Boolean> $completion);

    /**
     * The raw List and Continuation types leave the element and result types unchecked at compile
     * time, so callers must pass categories of the expected type.
     */
    @Nullable
    public abstract Object updateCategories(@NotNull List categories, @NotNull String type, @NotNull Continuation continuation);

    @Nullable
    public abstract Object update(Category item, @NotNull Continuation<? super Unit> continuation);
}
