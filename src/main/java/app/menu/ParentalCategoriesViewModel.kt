/*
 * Supplies the dialog's category list and writes its changes back to the repository. updateData
 * picks a repository flow by stream type and posts each emission to categories. updateCategories
 * and toggleCategoryLockState run in viewModelScope, with the injected handler receiving their
 * failures. currentPosition holds the selected row, and selectedPosition returns that same
 * LiveData object.
 */
package app.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.AppLiveData
import app.repository.CategoriesRepository
import app.repository.toggleLock
import app.repository.updateCategories
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ParentalCategoriesViewModel(
    private val repository: CategoriesRepository,
    private val handler: CoroutineExceptionHandler
) : ViewModel() {

    @JvmField
    val categories = AppLiveData<List<Category>>()

    /**
     * Starts at NO_POSITION (-1), meaning that no row is selected.
     */
    val currentPosition = MutableLiveData(RecyclerView.NO_POSITION)

    /** The row being moved while reordering, as the dialog's title callback reads it. */
    val selectedPosition: MutableLiveData<Int>
        get() = currentPosition

    /**
     * Kept so that a new updateData cancels the previous collection, leaving only one flow writing
     * to categories.
     */
    private var dataJob: Job? = null

    fun updateData(type: Int) {
        dataJob?.cancel()
        dataJob = viewModelScope.launch(handler) {
            // 1 = movies, 2 = series, anything else loads every category
            val flow = when (type) {
                1 -> repository.dao.getCategoriesByType("movie")
                2 -> repository.dao.getCategoriesByType("series")
                else -> repository.getCategories(true)
            }

            // collect keeps running until viewModelScope is cancelled or updateData runs again, posting every new emission
            // to categories.
            flow.collect {
                categories.postValue(it)
            }
        }
    }

    fun updateCategories(list: List<Category>) {
        viewModelScope.launch(handler) {
            // Numbers from 1 in list order. For example, [B,C,A] gives B=1, C=2, A=3. apply
            // changes the passed Category objects themselves, so the dialog's list entries change
            // too.
            val updatedCategories = list.mapIndexed { index, category ->
                category.apply {
                    categoryOrder = index + 1
                }
            }
            repository.updateCategories(updatedCategories)
        }
    }

    fun toggleCategoryLockState(category: Category) {
        // Does not update categories itself; the repository does the work.
        viewModelScope.launch(handler) {
            repository.toggleLock(category)
        }
    }

}
