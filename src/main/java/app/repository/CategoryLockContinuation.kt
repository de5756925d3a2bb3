/*
 * Asks the repository's dao whether the category with categoryId is locked.
 */
package app.repository

internal class CategoryLockContinuation(
    private val repository: CategoriesRepository,
    private val categoryId: Long
) {
    suspend operator fun invoke() =
        repository.dao.isLocked(categoryId)
}
