/*
 * Starts an upload through the runner's upload state: after initUploadState, a listener is
 * attached, a 15000 ms timeout and a 150 ms rate task are scheduled on its timer, and an upload of
 * 100000 begins.
 */
package app.fragment

import app.speedtest.SpeedTestRunner
import app.speedtest.UploadListener
import app.speedtest.UploadRateTask
import app.speedtest.UploadTimeoutTask

class UploadTestStartCoroutine(private val runner: SpeedTestRunner,
                               private val viewModel: SpeedTestViewModel) {

    fun run() {
        // Both timer tasks get this wrapper rather than the view model itself.
        val uploadViewModel = UploadViewModelHolder(viewModel)

        runner.initUploadState();

        val uploadListener = UploadListener(runner.uploadState)
        runner.uploadState.runner.listeners.add(uploadListener);
        // This is the same 15000 ms value as the timeout task scheduled below.
        runner.uploadState.setTimeoutMs(15000);
        runner.uploadState.timer.schedule(
            UploadTimeoutTask(runner.uploadState, uploadListener, uploadViewModel),
            15000L
        );

        // report the upload rate every 150 ms
        runner.uploadState.timer.scheduleAtFixedRate(
            UploadRateTask(runner.uploadState, uploadViewModel),
            150L,
            150L
        );

        // apply a saved poll interval if one was set
        if (runner.uploadState.runner.savedInterval != -1) {
            var savedInterval2: Int = runner.uploadState.runner.savedInterval;

            if (!runner.uploadState.runner.client.running) {
                runner.uploadState.runner.setPollInterval(savedInterval2);
                runner.uploadState.runner.client.running = true;
            }
        }

        runner.uploadState.runner.client.upload(100000, app.speedtest.SpeedTestServers.uploadUrl);
    }
}
