/*
 * Fragment that runs a network speed test through SpeedTestViewModel and shows the results on a
 * speedometer layout. onViewCreated subscribes to three flows in lifecycleScope and then calls
 * startPing to begin the chain. Each collector switches to the main dispatcher before touching
 * views.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FrameSpeedometerBinding
import app.coroutines.collectFlowIn
import app.coroutines.roundFloat
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SpeedTestDialog : Hilt_SpeedTestDialog() {

    /**
     * Scoped to this fragment by viewModels(), so the flows collected below come from the same
     * instance that startPing and the perform calls drive.
     */
    private val viewModel: SpeedTestViewModel by viewModels()

    private val binding: FrameSpeedometerBinding by viewBinding(FrameSpeedometerBinding::bind)

    /**
     * Inflates the layout resource and returns the root of a new binding; the binding delegate
     * above binds to this same view when it is first read.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameSpeedometerBinding.bind(inflater.inflate(2131558661, container, false)).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        viewModel.event.observe(viewLifecycleOwner) { }

        // The test runs ping, then download, then upload; each step starts the next one.
        viewModel.downloadProgress.collectFlowIn(lifecycleScope) { progress ->
            if (progress == null) return@collectFlowIn

            withContext(Dispatchers.Main) {
                // Bytes per second to megabits per second
                val speed = roundFloat(2, progress.speed * 8 / 1_000_000)
                // On completion the needle is reset to zero and then set to the final speed below,
                // so it ends on the measured value.
                if (progress.status == SpeedTestViewModel.TransferStatus.COMPLETED) {
                    binding.valueView.setText("Download Speed\n$speed Mb/s")
                    binding.speedometer.run {
                        setWithTremble(false)
                        setSpeedAt(0f)
                        v = x
                        b()
                        l()
                    }
                    // Upload starts only after download has reported COMPLETED.
                    viewModel.performUploadTest()
                } else {
                    binding.valueView.setText("Download Speed\nIn Progress")
                }
                binding.speedometer.setSpeedAt(speed)
            }
        }

        viewModel.uploadProgress.collectFlowIn(lifecycleScope) { progress ->
            if (progress == null) return@collectFlowIn

            withContext(Dispatchers.Main) {
                // For example, 1,250,000 bytes per second becomes 10 Mb/s.
                val speed = roundFloat(2, progress.speed * 8 / 1_000_000)
                if (progress.status == SpeedTestViewModel.TransferStatus.COMPLETED) {
                    binding.unitView.setText("Upload Speed\n$speed Mb/s")
                    binding.speedometer.run {
                        setWithTremble(false)
                        setSpeedAt(0f)
                        v = x
                        b()
                        l()
                    }
                } else {
                    binding.unitView.setText("Upload Speed\nIn Progress")
                }
                binding.speedometer.setSpeedAt(speed)
            }
        }

        viewModel.ping.collectFlowIn(lifecycleScope) { ping ->
            withContext(Dispatchers.Main) {
                binding.labelView.setText("Ping Time\n${roundFloat(1, ping.toFloat())} ms")
            }
            // Runs after withContext returns, so the ping label is set before the download begins.
            viewModel.performDownloadTest()
        }

        viewModel.startPing()
    }
}
