package app.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration

/** tickerFlow as a class: a tick after [initialDelay], then one every [period], until cancelled. */
class TickerFlow(
    private val period: Duration,
    private val initialDelay: Duration = Duration.ZERO
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        tickerFlow(initialDelay.inWholeMilliseconds, period.inWholeMilliseconds).collect(collector)
    }
}
