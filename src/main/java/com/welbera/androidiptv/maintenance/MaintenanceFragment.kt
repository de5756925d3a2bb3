/*
 * Shows a countdown to the end of maintenance and, once it passes zero, navigates to the blank
 * destination. The config's maintenance entry is observed, and each non-null value cancels the
 * previous countdown job and starts a new one in the view lifecycle scope. That job counts only
 * while the view is resumed.
 */
package com.welbera.androidiptv.maintenance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentMaintenanceBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import maintenance.BaseFragment
import app.maintenance.MaintenanceViewModel
import utils.formatDurationLong
import app.state2.parseDateToMillis

class MaintenanceFragment : BaseFragment() {

    /**
     * The delegate binds to the view that onCreateView returns; onCreateView uses its own binding
     * only to get the root.
     */
    private val binding by viewBinding(FragmentMaintenanceBinding::bind)

    private val viewModel: MaintenanceViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentMaintenanceBinding.bind(inflater.inflate(R.layout.fragment_maintenance, container, false)).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Captured once, so every tick in the lambdas below writes to this view's title.
        val currentBinding = binding

        // Each new maintenance value launches another countdown, replacing the earlier one.
        var countdownJob: Job? = null
        // A null maintenance value is ignored, leaving any running countdown as it is.
        viewModel.repository.settings.configHolder.map { it.maintenance }.observe(viewLifecycleOwner) { maintenance ->
            maintenance ?: return@observe
            countdownJob?.cancel()
            countdownJob = viewLifecycleOwner.lifecycleScope.launch {
                // Leaving RESUMED cancels the block; on resuming it starts again and recomputes
                // remaining from the current time, so paused time is not lost from the count.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Count down the seconds left until the maintenance ends
                    var remaining = (maintenance.expiration.parseDateToMillis("yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()) / 1000
                    // The seconds are truncated by integer division, so an expiration 3.5 s ahead
                    // gives 3, shown as 3, 2, 1, 0 before navigating. An expiration already past
                    // gives a negative value, so the loop is skipped and navigation happens at
                    // once.
                    while (remaining > -1) {
                        currentBinding.titleText.text = "Ends in " + remaining.formatDurationLong()
                        delay(1000)
                        remaining--
                    }
                    // Reached only after the count passes zero; a cancel during delay ends the
                    // block before this line.
                    findNavController().navigate(R.id.blankFragment, Bundle())
                }
            }
        }
    }
}
