/*
 * Feeds a category's paged channels from the repository into the collector of the calling flow.
 */
package app.guide

import androidx.paging.PagingData
import com.welbera.dataprovider.models.ChannelResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlatMapLatestContinuation(
    private val viewModel: GuideViewModel
) {
    suspend operator fun invoke(upstream: FlowCollector<PagingData<ChannelResult>>, categoryId: Int) {
        // Adult channels are included only while the parental PIN is blank.
        val showAdult = viewModel.settings.parentalPin.isBlank()
        upstream.emitAll(viewModel.repository.getChannels(categoryId, showAdult))
    }
}
