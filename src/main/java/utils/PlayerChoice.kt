package utils

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.R

/**
 * Whether the app's player screen is reachable from where the list is shown: the navigation
 * graph's current destination has one of the lists' player actions of its own (not one of the
 * graph's global ones, which any destination reaches). Otherwise the stream player screen is opened.
 */
fun usePlayerFragment(fragment: Fragment): Boolean = runCatching {
    val destination = fragment.requireParentFragment().findNavController().currentDestination
    listOf(R.id.action_fragment_movies_to_player, R.id.action_vodFragment_to_player, R.id.action_fragment_episodes_to_player)
        .any { destination?.getAction(it) != null && destination.parent?.getAction(it) == null }
}.getOrDefault(false)
