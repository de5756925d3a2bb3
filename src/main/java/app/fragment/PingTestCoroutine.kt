/*
 * Calls HiltEntryPoint() on the IO dispatcher and stores the value it returns in the view model's
 * ping state, back on the caller's context.
 */
package app.fragment

import app.coroutines.HiltEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PingTestCoroutine(private val viewModel: SpeedTestViewModel) {

    suspend fun run() {
        val pingResult = withContext(Dispatchers.IO) {
            HiltEntryPoint()
        }
        // a result of -1.0 is not published
        if (pingResult != -1.0) {
            viewModel._pingState.value = pingResult
        }
    }
}
