package app.repository

import com.welbera.dataprovider.models.ChannelResult
import kotlinx.coroutines.flow.Flow

/**
 * The stored channel with this stream id; a channel that is not stored reads as a blank one (no
 * archive, no stream).
 */
suspend fun ChannelRepository.getChannel(id: Int): ChannelResult = channelWithId(id) ?: ChannelResult()

/** The channels of one category as stored, each change of them emitted again. */
@Suppress("UNCHECKED_CAST")
fun ChannelRepository.observeChannel(categoryId: Int) = dao.observeChannel(categoryId) as Flow<List<ChannelResult>>

/** The favourite live channels in their favourites order, each change emitted again. */
@Suppress("UNCHECKED_CAST")
fun ChannelRepository.observeFavorites() = dao.observeFavorites() as Flow<List<ChannelResult>>
