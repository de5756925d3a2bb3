/*
 * Shows one category column and passes focus and selection on to the shared main view model. It
 * starts an UpdateDataCoroutine that fills either this view model's categories or, in S mode, the
 * shared sub menu, then renders the posted list. Selection reads from whichever of those two lists
 * the current mode fills.
 */
package app.navigation.categories

import android.view.View
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import navigation.NavigationFragment
import navigation.NavigationViewModel
import app.coroutines.isSMode
import app.coroutines.sendIn

class CategoryNavigationFragment : CategoryNavigationFragmentBase() {

    override val adapter by lazy { Adapter() }
    private val viewModel: CategoriesNavigationViewModel by viewModels()
    private var categoryType = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The type is read only while it is still unset, so a view recreated by this fragment
        // keeps its type; with no arguments it becomes 0.
        if (categoryType == -1) {
            categoryType = arguments?.getInt("categoryType") ?: 0
        }
        // Position 1 is the first entry after Search and Favourites; it is ignored once a position
        // has been chosen.
        viewModel.loadCategories(1)
        val dispatcher = Dispatchers.IO + viewModel.handler
        // Collection runs on the IO dispatcher and stops when the view lifecycle ends; failures go
        // to the view model's handler.
        viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
            UpdateDataCoroutine(categoryType, viewModel, ::updateSubMenu).invokeSuspend(this)
        }
        // Outside S mode the collector posts the categories here; they fill the column.
        viewModel.categories.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    override val navigationState: NavigationViewModel
        get() = viewModel

    override fun onItemFocused(position: Int) {
        // Focus in category type 1 is not sent to the channel.
        if (categoryType != 1) {
            mainViewModel.channel.sendIn(lifecycleScope, position)
        }
    }

    override fun onChildSelected(childPosition: Int) {
        val menu = if (mainViewModel.settings.isSMode()) {
            mainViewModel.subMenu.value.getOrNull(childPosition)
        } else viewModel.categories.value?.getOrNull(childPosition)
        menu ?: return

        viewLifecycleOwner.lifecycleScope.launch {
            // Only type 5 outside S mode emits the whole menu; every other case emits just its id.
            if (mainViewModel.settings.isSMode() || categoryType != 5) {
                mainViewModel.menuChannel.emit(menu.id)
            } else {
                mainViewModel.menuChannel.emit(menu)
            }
        }
    }

    private fun updateSubMenu(list: List<Category>) {
        mainViewModel.subMenu.value = list
        navigationState.submit(list, "subMenu")
    }

    companion object {
        /** No category type given: the column shows all categories. */
        const val DEFAULT_CATEGORY_TYPE = -1
    }
}
