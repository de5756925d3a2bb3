package app.repository

/** Whether the category with this id is locked (its channels are adult). */
suspend fun CategorySource.isCategoryLocked(categoryId: Long): Boolean = CategoryLockContinuation(this, categoryId)()
