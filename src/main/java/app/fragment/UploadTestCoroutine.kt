/*
 * Runs an upload test: a new runner set to file storage is passed, with the view model, to the
 * start step on the IO dispatcher.
 */
package app.fragment

import app.speedtest.SpeedTestRunner
import app.speedtest.StorageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadTestCoroutine(private val viewModel: SpeedTestViewModel) {

    suspend fun run() {
        val speedTestRunner = SpeedTestRunner()
        speedTestRunner.storage = StorageType.FILE_STORAGE;

        withContext(Dispatchers.IO) {
            UploadTestStartCoroutine(speedTestRunner, viewModel).run()
        }
    }
}
