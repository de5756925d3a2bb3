/*
 * Runs a download test: a new runner gets a listener that feeds the view model, then the test
 * starts on the IO dispatcher.
 */
package app.fragment

import app.speedtest.SpeedTestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadTestCoroutine(private val viewModel: SpeedTestViewModel) {

    suspend fun run() {
        val speedTestRunner = SpeedTestRunner()
        speedTestRunner.listeners.add(DownloadTestListener(viewModel))

        withContext(Dispatchers.IO) {
            DownloadTestStartCoroutine(speedTestRunner).run()
        }
    }
}
