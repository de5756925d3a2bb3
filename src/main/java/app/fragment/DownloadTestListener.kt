/*
 * Turns runner callbacks into view-model updates: progress and completion each replace
 * downloadProgress with the report's speed as a Float and a status, and errors are passed to the
 * view model's error handler.
 */
package app.fragment

import app.speedtest.SpeedReport
import app.speedtest.SpeedTestError
import app.speedtest.SpeedTestListener
import app.state2.logTagged

class DownloadTestListener(private val viewModel: SpeedTestViewModel) : SpeedTestListener {

    override fun onProgress(percent: Float, report: SpeedReport?) {
        logTagged("percent: $percent, report: $report")
        // report!! throws NullPointerException when the report is null, after the log line above
        // has already recorded it.
        viewModel.downloadProgress.value = SpeedTestViewModel.SpeedProgress(
            speed = report!!.speed.toFloat(),
            status = SpeedTestViewModel.TransferStatus.IN_PROGRESS
        )
    }

    override fun onComplete(report: SpeedReport?) {
        logTagged("report: $report")
        viewModel.downloadProgress.value = SpeedTestViewModel.SpeedProgress(
            speed = report!!.speed.toFloat(),
            status = SpeedTestViewModel.TransferStatus.COMPLETED
        )
    }

    override fun onError(speedTestError: SpeedTestError?, errorMessage: String?) {
        logTagged("speedTestError: $speedTestError, errorMessage: $errorMessage")
        viewModel.errorHandler.handleError(speedTestError)
    }
}
