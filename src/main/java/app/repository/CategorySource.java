/*
 * Wraps a category DAO and picks which category stream to expose.
 */
package app.repository;

import app.dataprovider.dao.CategoryDao;

import com.welbera.dataprovider.models.Category;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public final class CategorySource {
    @NotNull
    public final CategoryDao dao;

    public CategorySource(@NotNull CategoryDao dao) {
        super();
        this.dao = dao;
    }

    @NotNull
    public final Flow<List<Category>> getCategories(boolean isSort) {
        // True gives the DAO's ordered query; false gives its by-name query filtered on "live".
        return isSort ? this.dao.getCategoriesOrdered() : this.dao.getCategoriesByName("live");
    }
}
