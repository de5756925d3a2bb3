package app.repository

import com.welbera.dataprovider.models.Category

internal class ToggleLockContinuation(
    private val repository: CategoriesRepository,
    private val category: Category
) {
    /**
     * Flips the lock on the passed object itself, then persists the whole category.
     */
    suspend operator fun invoke() {
        category.locked = !category.locked
        repository.dao.update(category)
    }
}
