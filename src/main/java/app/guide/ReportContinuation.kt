/*
 * Builds a Live-type report from the channel's id, its name and the user's description, and passes
 * it to the remote repository's faulty-stream call.
 */
package app.guide

import com.welbera.dataprovider.models.Report

class ReportContinuation(
    private val viewModel: GuideViewModel,
    private val channelId: Int,
    private val channelName: String,
    private val description: String
) {
    suspend operator fun invoke() {
        viewModel.reportRepository.reportFaultyStream(
            Report(
                name = channelName,
                streamId = channelId,
                type = "Live",
                message = description,
            )
        )
    }
}
