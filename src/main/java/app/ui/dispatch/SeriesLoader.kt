/*
 * Shows one PagingData emission in the series fragment's list and adjusts the side menu around it.
 */
package app.ui.dispatch

import app.coroutines.isTablet
import androidx.paging.PagingData
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.dataprovider.models.SeriesResult

class SeriesLoader(
    private val fragment: SeriesFragment,
    private val data: PagingData<SeriesResult>
) {

    suspend fun load() {
        if (fragment.mainViewModel.menuVisible.value && !fragment.isTablet()) {
            fragment.collapseMenu()
        }
        fragment.recyclerView.adapter = fragment.adapter
        fragment.adapter.submitData(data)
        // Refresh is skipped only when the menu is open on a tablet. For example, a phone with the
        // menu open collapses it and refreshes, while a tablet with the menu open does neither.
        if (!fragment.mainViewModel.menuVisible.value || !fragment.isTablet()) {
            fragment.adapter.refresh()
        }
    }
}
