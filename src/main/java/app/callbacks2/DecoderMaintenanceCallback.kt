/*
 * Routes one-argument callbacks from several screens through one class. The integer kind picks the
 * branch and decides how fragment, extra and the argument are cast. Kind 4 reports a guide
 * channel, 3 feeds chat messages to an adapter, 0 stores the decoder choice, 2 shows a maintenance
 * notice and keeps refreshing it, 1 applies a home backdrop, and any other kind deletes a
 * recording. A kind paired with the wrong fragment or extra fails with a ClassCastException at its
 * first cast, and every path returns Unit.
 */
package app.callbacks2

import app.binding.ChannelInfoBinding
import app.binding.HomeSModeBinding
import app.binding.SearchResultsBinding
import app.chat.ChatFragment
import app.chat.MarkReadRunnable
import app.coroutines.Backdrop
import app.dialog.ContextMenuDialog
import app.mainscreen.MainViewModel
import app.main2.MainFragmentSMode
import app.settings.ContextMenu
import app.state2.cacheWrite
import app.state2.formatDurationLong
import app.state2.parseDateToMillis
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.maintenance.MaintenanceFragment
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Maintenance
import com.welbera.dataprovider.models.Menu
import com.welbera.recording.db.Recording
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DecoderMaintenanceCallback(
    val fragment: Fragment,
    val extra: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            4 -> {
                p1 as String
                val guide = fragment as GuideFragment
                val viewModel = guide.viewModel
                // The argument is the report category. The stream id and name come from the
                // channel in extra, and a missing name is sent as an empty string.
                val channelId = (extra as ChannelResult).streamId
                val channelName = extra.name ?: ""

                // Failures inside the launched report go to the view model's errorHandler rather
                // than up through invoke.
                viewModel.viewModelScope.launch(viewModel.errorHandler) {
                    viewModel.dataProvider.reportChannel(
                        streamId = channelId,
                        channelName = channelName,
                        category = p1
                    )
                }
                Toast.makeText(guide.requireContext(), "Reported successfully", Toast.LENGTH_SHORT).show()
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val messages = p1 as List<Nothing>
                val chat = fragment as ChatFragment
                // Emptiness is read before submitList, because once the diff commits, currentList
                // holds the new messages. MarkReadRunnable gets that earlier state along with the
                // messages.
                val empty = chat.adapter.currentList.isEmpty()
                chat.adapter.submitList(
                    messages,
                    MarkReadRunnable(empty, messages, extra as SearchResultsBinding, chat)
                )
            }
            0 -> {
                p1 as Menu
                // Menu id 1 selects HARDWARE; every other id, not only 2, selects SOFTWARE.
                if (p1.id == 1) {
                    (fragment as SettingsFragment).settingsViewModel.preferences().store.entry("default_decoder").cacheWrite("HARDWARE")
                } else  {
                    (fragment as SettingsFragment).settingsViewModel.preferences().store.entry("default_decoder").cacheWrite("SOFTWARE")
                }
                (extra as ContextMenuDialog).dismiss()
                fragment.buildSettingsItems()
            }
            2 -> {
                p1 as Maintenance?
                if (p1 == null) return Unit
                val binding = extra as ChannelInfoBinding
                (fragment as MaintenanceFragment).lifecycleScope.launch {
                    // Keep the remaining time up to date
                    while (isActive) {
                        // Waiting before each update makes the first tick land one second after
                        // the immediate text set below. The loop ends when lifecycleScope is
                        // cancelled with the fragment's lifecycle.
                        delay(1000)
                        // Remaining seconds are expiration millis minus now, divided by 1000 with
                        // truncation; an expiration 90,500 ms away gives 90.
                        binding.subtitleText.text = "Ends in ${
                            formatDurationLong(
                                ((parseDateToMillis(
                                    p1.expiration,
                                    "yyyy-MM-dd HH:mm:ss"
                                ) - System.currentTimeMillis()) / 1000))
                        }"
                    }
                }
                // The title and first subtitle are set at once, while the loop above refreshes
                // only the subtitle.
                binding.titleText.text = p1.message
                binding.subtitleText.text = "Ends in ${
                    formatDurationLong(
                        ((parseDateToMillis(
                            p1.expiration,
                            "yyyy-MM-dd HH:mm:ss"
                        ) - System.currentTimeMillis()) / 1000))
                }"
            }
            1 -> {
                p1 as Backdrop?
                if ((fragment as MainFragmentSMode).playerViewModel.controlVisibility.value == MainViewModel.FULLSCREEN && p1 != null) return Unit

                fragment.loadBackdrop()
                (extra as HomeSModeBinding).backdrop.setBackdrop(p1)
            }
            else -> {
                // The cast only checks the argument's type. The chosen menu entry is not read, and
                // the recording held in extra is deleted.
                p1 as ContextMenu
                (fragment as RecordingFragment).viewModel.deleteRecording(extra as Recording)
            }
        }
        return Unit
    }
}
