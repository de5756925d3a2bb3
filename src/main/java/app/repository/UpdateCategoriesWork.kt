package app.repository

/**
 * Holds a category list and hands it to the DAO's insertAll in one call.
 */
class UpdateCategoriesWork(
    private val owner: CategorySource,
    private val categories: ArrayList<*>
) {
    suspend fun updateAll(): Unit = owner.dao.insertAll(categories)
}
