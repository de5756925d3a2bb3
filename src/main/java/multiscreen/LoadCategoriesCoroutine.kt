/*
 * Copies each emitted category list into categories; the flag is true only when no parental PIN is
 * set.
 */
package multiscreen

import kotlinx.coroutines.flow.collectLatest

suspend fun MultiscreenViewModel.loadCategories() {
    categoriesRepository.getCategories(settings.hasParentalPin().not()).collectLatest {
        categories.value = it
    }
}
