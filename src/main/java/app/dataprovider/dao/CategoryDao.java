package app.dataprovider.dao;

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
    public abstract Y7.Z_2 getCategoriesByType(@NotNull String type);

    @NotNull
    public abstract Y7.Z_2 getCategoriesByName(@NotNull String name);

    @NotNull
    public abstract Y7.Z_2 getAllCategories();

    @NotNull
    public abstract Y7.Z_2 getFavoriteCategories();

    @NotNull
    public abstract Y7.Z_2 getHiddenCategories();

    @NotNull
    public abstract Y7.Z_2 getCategoryCount();

    @Nullable
    public abstract Object updateCategoryName(@NotNull String name,
        @NotNull SaveCategoriesContinuation $completion);

    @NotNull
    public abstract Y7.Z_2 getCategoriesOrdered();

    @Nullable
    public abstract Object deleteCategory(long categoryId,
        @NotNull CategoryLockContinuation $completion);

    @Nullable
    public abstract Object updateCategories(@NotNull List categories, @NotNull String type, @NotNull SaveCategoriesContinuation continuation);
}
