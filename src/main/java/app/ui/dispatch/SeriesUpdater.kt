/*
 * Suspend function object that renders each PagingData it receives. invoke switches to the main
 * dispatcher and runs a new SeriesLoader for that data, because the loader touches views.
 */
package app.ui.dispatch

import androidx.paging.PagingData
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.dataprovider.models.SeriesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeriesUpdater(private val fragment: SeriesFragment) : suspend (PagingData<SeriesResult>) -> Unit {

    suspend fun update(data: PagingData<SeriesResult>) = withContext(Dispatchers.Main) {
        SeriesLoader(fragment, data).load()
    }

    override suspend fun invoke(data: PagingData<SeriesResult>) {
        update(data)
    }
}
