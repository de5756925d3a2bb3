/*
 * Inserts a list of categories through the owning source's DAO in one call.
 */
package app.repository

import com.welbera.dataprovider.models.Category

class UpdateCategoriesWork(
    private val owner: CategorySource,
    private val categories: ArrayList<Category>
) {
    suspend fun updateAll(): Unit = owner.dao.insertAll(categories)
}
