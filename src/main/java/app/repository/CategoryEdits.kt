package app.repository

import com.welbera.dataprovider.models.Category

/** Locks an unlocked category and unlocks a locked one. */
suspend fun CategoriesRepository.toggleLock(category: Category) = ToggleLockContinuation(this, category)()

/** Stores the categories as given (their order among them). */
suspend fun CategoriesRepository.updateCategories(categories: List<Category>) {
    categories.forEach { dao.update(it) }
}
