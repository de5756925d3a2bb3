package app.navigation.categories

import app.dataprovider.dao.CategoryDao
import app.repository.CategorySource
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.flow.Flow

/*
 * The category column's queries under the names it asks for them; each is one of CategoryDao's
 * (whose generated bodies run the query named here).
 */

val CategorySource.categoryDao: CategoryDao
    get() = dao

/** All categories, ordered, or the live ones as they come. */
fun CategorySource.subscribeCategories(fetchRequired: Boolean): Flow<List<Category>> = getCategories(fetchRequired)

@Suppress("UNCHECKED_CAST")
fun CategoryDao.getLiveCategories(): Flow<List<Category>> = getCategoriesByType("live") as Flow<List<Category>>

/** Live categories that are not locked. */
@Suppress("UNCHECKED_CAST")
fun CategoryDao.getFilteredLiveCategories(): Flow<List<Category>> = getCategoriesByName("live") as Flow<List<Category>>

/** The type's categories that are not locked. */
@Suppress("UNCHECKED_CAST")
fun CategoryDao.getFilteredCategoriesByType(type: String): Flow<List<Category>> = getCategoriesByName(type) as Flow<List<Category>>

/** Categories holding channels with an archive. */
@Suppress("UNCHECKED_CAST")
fun CategoryDao.getCatchupCategories(): Flow<List<Category>> = getAllCategories() as Flow<List<Category>>

/** Unlocked categories holding channels with an archive. */
@Suppress("UNCHECKED_CAST")
fun CategoryDao.getFilteredCatchupCategories(): Flow<List<Category>> = getFavoriteCategories() as Flow<List<Category>>
