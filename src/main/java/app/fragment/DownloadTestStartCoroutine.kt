/*
 * Starts a download on the runner's client: it sets a 150 ms poll interval, marks the client
 * running, makes sure a live single-thread scheduler exists, arms a timeout task for 15000 ms,
 * then begins the download.
 */
package app.fragment

import app.speedtest.DownloadTimeoutTask
import app.speedtest.SpeedTestRunner
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class DownloadTestStartCoroutine(private val runner: SpeedTestRunner) {

    fun run() {
        runner.setPollInterval(150);

        runner.client.running = true;
        // A null or shut-down executor is replaced so the timeout below can be scheduled, and a
        // live one is reused.
        if (runner.client.executor == null || runner.client.executor!!.isShutdown()) {
            runner.client.executor = Executors.newScheduledThreadPool(1);
        }

        runner.client.executor!!.schedule(DownloadTimeoutTask(0, runner),
                    15000L, TimeUnit.MILLISECONDS);

        // apply a saved poll interval if one was set
        if (runner.savedInterval != -1) {
            var savedInterval2:Int = runner.savedInterval;

            if (!runner.client.running) {
                runner.setPollInterval(savedInterval2);
                runner.client.running = true;
            }
        }

        runner.client.download(app.speedtest.SpeedTestServers.downloadUrl);
    }
}
