package app.dataprovider.dao;

import kotlinx.coroutines.flow.Flow;
import com.welbera.dataprovider.models.Category;

import app.repository.CategoryLockContinuation;
import app.repository.SaveCategoriesContinuation;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CategoryDao extends BaseDao<Category> {
    /**
     * These getters return flows that re-emit as the Category table changes.
     */
    @NotNull
    public abstract Flow getCategoriesByType(@NotNull String type);

    @NotNull
    public abstract Flow getCategoriesByName(@NotNull String name);

    @NotNull
    public abstract Flow getAllCategories();

    @NotNull
    public abstract Flow getFavoriteCategories();

    @NotNull
    public abstract Flow getHiddenCategories();

    @NotNull
    public abstract Flow getCategoryCount();

    @Nullable
    public abstract Object updateCategoryName(@NotNull String name,
        @NotNull SaveCategoriesContinuation $completion);

    @NotNull
    public abstract Flow getCategoriesOrdered();

    @Nullable
    public abstract Object deleteCategory(long categoryId,
        @NotNull CategoryLockContinuation $completion);

    @Nullable
    public abstract Object updateCategories(@NotNull List categories, @NotNull String type, @NotNull SaveCategoriesContinuation continuation);
}
