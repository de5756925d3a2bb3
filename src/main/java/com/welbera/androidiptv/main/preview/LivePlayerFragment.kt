package com.welbera.androidiptv.main.preview

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.preview.LivePlayerViewModel
import app.state2.elapsedMillis
import app.state2.formatDurationHms
import app.state2.formatDurationMinutes
import app.state2.isAiring
import app.ui.showSeekText
import by.kirich1409.viewbindingdelegate.viewBinding
import coil.load
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentLivePlayerBinding
import com.welbera.androidiptv.databinding.LayoutPlayerControlsBinding
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.dataprovider.models.Announcement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * Shows the live player, announcements, a progress bar and seek feedback. Absolute and relative
 * seek streams from the view model are turned into playlist actions here.
 */
class LivePlayerFragment : Fragment(R.layout.fragment_live_player) {

    val binding by viewBinding(FragmentLivePlayerBinding::bind)

    private val controlsBinding by viewBinding(LayoutPlayerControlsBinding::bind, R.id.playerControls)

    val livePlayerViewModel by viewModels<LivePlayerViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only announcements that are active and not yet expired are shown
        livePlayerViewModel.announcements
            .filter { it.active && it.expiry.time > System.currentTimeMillis() }
            .onEach { announcement: Announcement? ->
                withContext(Dispatchers.Main) {
                    // The container is shown only while an announcement is present, and hidden
                    // otherwise.
                    binding.announcementContainer.visibility =
                        if (announcement != null) View.VISIBLE else View.GONE
                    // Selecting the TextView lets a marquee ellipsize scroll the message.
                    binding.announcementText.isSelected = true
                    val logo = binding.announcementLogo
                    // The logo comes from user config, not from the announcement. The same
                    // drawable serves as placeholder and error image.
                    logo.load(livePlayerViewModel.userConfig.value?.logo) {
                        placeholder(2131689473)
                        error(2131689473)
                    }
                    binding.announcementText.text = announcement?.message ?: ""
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The channel is pushed to the child controller fragment if it is attached. If it is not,
        // the update is dropped.
        livePlayerViewModel.currentChannel
            .onEach { channel ->
                withContext(Dispatchers.Main) {
                    (childFragmentManager.findFragmentById(R.id.controllerFragment) as? LiveControllerFragment)
                        ?.setChannel(channel)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Preview of an absolute seek position
        livePlayerViewModel.seekPreview
            .onEach { position ->
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                // While a program is airing, its length is taken as the time elapsed so far, so a
                // seek can never pass the present moment. Once it has ended, the length is endTime
                // - startTime.
                val (current, duration) = withContext(Dispatchers.Main) {
                    if (item.program.isAiring()) {
                        item.currentPosition to item.program.elapsedMillis
                    } else {
                        item.currentPosition to item.program.endTime - item.program.startTime
                    }
                }
                // The target is clamped to 0..duration. With duration 3600000 ms, a request for
                // 4000000 shows as 3600000 and -5000 shows as 0.
                val target = position.coerceIn(0L, duration)
                withContext(Dispatchers.Main) {
                    val delta = target - current
                    // The text reads as the signed change from the current position, then the
                    // absolute target, e.g. "+" + minutes + " / " + h:m:s.
                    controlsBinding.showSeekText(
                        (if (delta > 0L) "+" else "-") + formatDurationMinutes(delta) + " / " + formatDurationHms(target)
                    )
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Seek to an absolute position
        livePlayerViewModel.seekCommit
            .onEach { position ->
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                val (_, duration) = withContext(Dispatchers.Main) {
                    if (item.program.isAiring()) {
                        item.currentPosition to item.program.elapsedMillis
                    } else {
                        item.currentPosition to item.program.endTime - item.program.startTime
                    }
                }
                // Clamped like the preview, so the committed target matches the one just shown.
                // With an airing program 1200000 ms old, 1500000 becomes 1200000 and goes live.
                val target = position.coerceIn(0L, duration)
                withContext(Dispatchers.Main) {
                    controlsBinding.showSeekText("")
                    // Same split as relative seeks: at or past the elapsed time goes live.
                    // Otherwise the live item is disabled, stopped and marked not live before
                    // seeking within the program.
                    if (item.program.isAiring()) {
                        if (target >= item.program.elapsedMillis) {
                            livePlayerViewModel.playlistManager.goLive()
                        } else {
                            val playlistManager = livePlayerViewModel.playlistManager
                            playlistManager.currentItem.enabled = false
                            playlistManager.stop()
                            playlistManager.onLiveStateChanged.value = false
                            livePlayerViewModel.playlistManager.seekTo(target)
                        }
                        controlsBinding.showSeekText("")
                    } else {
                        // Reaching the end of a finished program plays the next item rather than
                        // seeking to its last instant.
                        if (target >= item.program.endTime - item.program.startTime) {
                            livePlayerViewModel.playlistManager.playNext()
                        } else {
                            livePlayerViewModel.playlistManager.seekTo(target)
                        }
                        controlsBinding.showSeekText("")
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        livePlayerViewModel.progressTick
            .onEach {
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                // Progress uses the same length rule as seeking, so the bar for an airing program
                // fills up to "now", not to the scheduled end.
                val (current, duration) = withContext(Dispatchers.Main) {
                    if (item.program.isAiring()) {
                        item.currentPosition to item.program.elapsedMillis
                    } else {
                        item.currentPosition to item.program.endTime - item.program.startTime
                    }
                }
                binding.progressBar.setProgress(current, duration)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Preview of a seek relative to the current position
        livePlayerViewModel.seekDeltaPreview
            .onEach { delta ->
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                withContext(Dispatchers.Main) {
                    val current = item.currentPosition
                    controlsBinding.showSeekText(
                        (if (delta > 0L) "+" else "-") + formatDurationMinutes(delta) + " / " + formatDurationHms(current + delta)
                    )
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Seek relative to the current position
        livePlayerViewModel.seekDeltaCommit
            .onEach { delta ->
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                // Relative seeks need the program's archive flag to be 1. Any other value only
                // shows a toast and leaves playback where it is.
                if (item.program.hasArchive != 1) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "Catchup is not available on this channel", Toast.LENGTH_SHORT).show()
                    }
                    return@onEach
                }
                withContext(Dispatchers.Main) {
                    controlsBinding.showSeekText("")
                    // For a program still airing, a target at or past the elapsed time returns to
                    // the live stream. An earlier target leaves live: the current item is disabled
                    // and stopped, and live state is set to false before seeking into the archive.
                    if (item.program.isAiring()) {
                        if (item.currentPosition + delta >= item.program.elapsedMillis) {
                            livePlayerViewModel.playlistManager.goLive()
                        } else {
                            val playlistManager = livePlayerViewModel.playlistManager
                            playlistManager.currentItem.enabled = false
                            playlistManager.stop()
                            playlistManager.onLiveStateChanged.value = false
                            livePlayerViewModel.playlistManager.seekTo(item.currentPosition + delta)
                        }
                        controlsBinding.showSeekText("")
                    } else {
                        // For a program that has ended, a target at or past its full length moves
                        // on to the next item instead of seeking.
                        if (item.currentPosition + delta >= item.program.endTime - item.program.startTime) {
                            livePlayerViewModel.playlistManager.playNext()
                        } else {
                            livePlayerViewModel.playlistManager.seekTo(item.currentPosition + delta)
                        }
                        controlsBinding.showSeekText("")
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
