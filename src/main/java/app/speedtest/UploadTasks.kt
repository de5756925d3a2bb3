package app.speedtest

import app.fragment.SpeedTestViewModel
import app.fragment.UploadViewModelHolder
import java.util.TimerTask

/** Keeps an upload's progress and outcome in its state. */
class UploadListener(private val state: UploadState) : SpeedTestListener {
    override fun onProgress(percent: Float, report: SpeedReport?) {
        state.report = report
    }

    override fun onComplete(report: SpeedReport?) {
        state.report = report
        state.finished = true
    }

    override fun onError(speedTestError: SpeedTestError?, errorMessage: String?) {
        state.error = speedTestError
        state.finished = true
    }
}

/** Ends an upload that is still running when its time is up, completing it with the rate so far. */
class UploadTimeoutTask(
    private val state: UploadState,
    private val listener: UploadListener,
    private val holder: UploadViewModelHolder
) : TimerTask() {
    override fun run() {
        if (!state.finished) {
            state.runner.client.stop()
            listener.onComplete(state.runner.client.report())
            UploadRateTask(state, holder).run()
        }
    }
}

/**
 * Publishes the upload's rate while it runs, then its final rate (or its error) once, and stops
 * the upload's timer.
 */
class UploadRateTask(
    private val state: UploadState,
    private val holder: UploadViewModelHolder
) : TimerTask() {
    override fun run() {
        val viewModel = holder.viewModel
        if (state.finished) {
            state.timer.cancel()
            val error = state.error
            if (error != null) {
                viewModel.errorHandler.handleError(error)
            } else {
                viewModel.uploadProgress.value = SpeedTestViewModel.SpeedProgress(
                    speed = (state.report ?: state.runner.client.report()).speed.toFloat(),
                    status = SpeedTestViewModel.TransferStatus.COMPLETED
                )
            }
        } else {
            viewModel.uploadProgress.value = SpeedTestViewModel.SpeedProgress(
                speed = state.runner.client.report().speed.toFloat(),
                status = SpeedTestViewModel.TransferStatus.IN_PROGRESS
            )
        }
    }
}
