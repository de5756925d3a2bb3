/*
 * Maps each paged channel through channelsProgramCoroutine, which fills its program list.
 */
package app.guide

import androidx.paging.PagingData
import androidx.paging.map
import com.welbera.dataprovider.models.ChannelResult

internal fun GuideViewModel.channelsCoroutine(pagingData: PagingData<ChannelResult>) = pagingData.map {
    channelsProgramCoroutine(it)
}
