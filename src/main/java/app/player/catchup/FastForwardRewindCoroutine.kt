/*
 * Waits 500 ms, then sets the fragment's suppressOverlay flag; cancelling during the delay leaves
 * the flag untouched.
 */
package app.player.catchup

import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import kotlinx.coroutines.delay

class FastForwardRewindCoroutine(
    private val fragment: CatchupPlayerFragment
) {
    suspend fun execute() {
        delay(500)
        fragment.suppressOverlay = true
    }
}
