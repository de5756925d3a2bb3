package app.preview

import kotlin.time.Duration

/**
 * Returns true when more than [LivePlayerViewModel.epgRefreshInterval] has passed since the
 * last time recorded in [LivePlayerViewModel.reloadEvents].
 */
class CountdownCheck(private val viewModel: LivePlayerViewModel) {

    suspend operator fun invoke(tick: Duration): Boolean {

         val now = System.currentTimeMillis()
        // Throws NoSuchElementException when no reload time has been recorded yet, so at least one
        // reload event must be emitted before this runs.
        val recentReloadTime = viewModel.reloadEvents.replayCache.last()

        return (now - recentReloadTime) > viewModel.epgRefreshInterval.inWholeMilliseconds
    }
}
