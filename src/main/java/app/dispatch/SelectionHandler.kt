/*
 * Routes list callbacks by `type`, casting `target` and `item` to match. Type 0 sends an episode
 * to the main view model as an episode selection. Type 1 maps a sports row item to a fragment
 * action. Type 2 checks a coroutine context element against a collector's context and keeps a
 * running count. Any other type handles focus in the navigation menu. A target or item of the
 * wrong class fails with `ClassCastException`. Cases 0, 1 and the default return `Unit`, while
 * case 2 returns a number.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import app.state2.logTagged
import app.update.BaseViewModel
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.androidiptv.main.sports.SportsEventFragment
import com.welbera.dataprovider.models.AutoSportsEvent
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.SportsDbEvent
import com.welbera.dataprovider.models.SportsEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import navigation.MainNavigationFragment

// type selects the callback; target is the object it acts on
class SelectionHandler(val type: Int, val target: Any?) : (Int, Any) -> Any {

    @OptIn(InternalCoroutinesApi::class)
    override fun invoke(position: Int, item: Any): Any {
        val target = this.target
        return when (type) {
            0 -> {
                val episode = item as Episode
                (target as EpisodesFragment).mainViewModel.select(
                        BaseViewModel.Selection(BaseViewModel.SelectionType.EPISODE, episode)
                )
                Unit
            }
            // Item types are tested in order, and an item matching none of them is ignored.
            1 -> {
                val fragment = target as SportsEventFragment
                if (item is SportsDbEvent.Filter) {
                    fragment.showChannels(item)
                } else if (item is SportsEvent) {
                    val channel = item.channel
                    // A `SportsEvent` without a channel does nothing when picked.
                    if (channel != null) {
                        fragment.playChannel(channel)
                    }
                } else if (item is AutoSportsEvent) {
                    // An auto sports event clears the fragment's event list by showing an empty
                    // one.
                    fragment.showEvents(emptyList())
                } else if (item is Channel) {
                    // A channel of the event's channels row plays in the live player.
                    fragment.playChannel(item)
                }
                Unit
            }
            // This case works as one step of a fold over a context: `position` carries the count
            // so far and `item` is the next element. For the `Job` key, the emitting job is walked
            // up through `ScopeCoroutine` parents. The walk stops at the collector's job, at a job
            // that is not a scope, or at null. Stopping anywhere but the collector's job throws.
            // For other keys, the element must be the same instance as the collector's, or
            // `Int.MIN_VALUE` is returned.
            2 -> {
                // Counts matching context elements; an emission from another coroutine is rejected
                val count = position
                val element = item as CoroutineContext.Element
                val key = element.key
                val collectElement = (target as SafeCollector<*>).collectContext[key]
                if (key === Job) {
                    val collectJob = collectElement as Job?
                    var emissionParentJob: Job? = element as Job
                    while (true) {
                        if (emissionParentJob == null) {
                            break
                        }
                        if (emissionParentJob === collectJob || emissionParentJob !is ScopeCoroutine<*>) {
                            break
                        }
                        // When `parentHandle` is null, the walk ends with null, and that then
                        // passes only if the collector has no job.
                        emissionParentJob = emissionParentJob.parentHandle?.parent
                    }
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionParentJob + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString())
                    }
                    // A null collector job adds nothing, so a count of 3 stays 3, while a matched
                    // job gives 4.
                    if (collectJob != null) count + 1 else count
                } else {
                    // Identity is compared, not equality, so an equal but distinct element still
                    // gives `Int.MIN_VALUE`.
                    if (element !== collectElement) Int.MIN_VALUE else count + 1
                }
            }
            else -> {
                val menu = item as Menu
                val fragment = target as MainNavigationFragment
                // Repeated focus on the already stored position is skipped, so highlighting and
                // the S-mode opening run once per change of position.
                if (fragment.viewModel.lastFocusedPosition != position) {
                    val viewModel = fragment.viewModel
                    viewModel.lastFocusedPosition = position
                    fragment.logTagged("Topper MainNavigationFragment adapter.focusListener: $position")
                    fragment.highlightItem(position)
                    // In S mode, focusing an item also opens it (elsewhere the remote's OK opens it).
                    if (fragment.mainViewModel.settings.isSMode) {
                        fragment.openItem(position)
                    }
                }
                Unit
            }
        }
    }
}
