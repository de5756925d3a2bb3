/*
 * Carries out the action picked in a guide event's bottom-sheet menu for one channel and, where
 * given, one of its programs or recordings. Each menu id selects one branch: play, add or remove a
 * favorite, record or stop recording, play a recording, make a one-minute test recording, go
 * fullscreen, set a reminder, report, load, search, or play with an item from the view model's
 * player list. Recording work goes to RecordingService through intents. Every branch then falls
 * through to dismiss the sheet.
 */
package app.guide

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.common.AppPaths
import utils.isTvBox as isTv
import app.coroutines.tryOpenExternalPlayer
import app.dialog.MenuBottomSheet
import app.dialog.ReportStreamDialog as ReportDialog
import app.dialog.SearchItemDialog
import app.player.PlayerMode
import app.state2.formatDate
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Program
import com.welbera.recording.RecordingService
import com.welbera.recording.db.Recording
import java.io.File
import java.util.concurrent.TimeUnit

class GuideMenuHandler(
    val fragment: GuideFragment,
    val channelResult: ChannelResult,
    val program: Program?,
    val recording: Recording?,
    val bottomSheet: MenuBottomSheet,
) : (Menu) -> Unit {
    override fun invoke(menu: Menu) {
        val f = fragment
        val cr = channelResult
        val p = program

        when (menu.id) {
            1 -> {
                f.playChannel(cr)
            }
            2 -> {
                f.guideViewModel().launchAddFavorite(cr.streamId)
            }
            3 -> {
                f.guideViewModel().launchRemoveFavorite(cr.streamId)
            }
            4 -> {
                // Record the program once storage permissions are granted
                val recordAction = RecordingScheduler(program, f, cr)
                // A check result of 0 means granted. If either permission is missing, only the
                // request with code 0 is made, and recordAction is not run in this call.
                if (ContextCompat.checkSelfPermission(f.requireContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0 &&
                    ContextCompat.checkSelfPermission(f.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                ) recordAction() else f.requestPermissions(
                    arrayOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                    ), 0
                )
            }
            // Cancels the program's recording: the stop action with the program id.
            5 -> {
                // With no program attached, this branch sends nothing and only the sheet is
                // dismissed.
                p?.let {
                    val application = f.guideViewModel().getApplication<IPTVApplication>()
                    val intent = Intent(application, RecordingService::class.java).apply {
                        action = RecordingService.ACTION_STOP
                        putExtra("id", p.id)
                    }
                    application.startService(intent)
                }
            }
            6 -> {
                // Play the recorded file in the app's player or in the chosen external one
                val rec = recording
                rec?.path?.let { path ->
                    if (f.mainViewModel().settings.recordingPlayer.packageName == "") {
                        val bundle = Bundle()
                        bundle.putString("path", path)
                        val controller = NavHostFragment.findNavController(f)
                        if (f.isTv()) {
                            controller.navigate(R.id.playerFragment, bundle)
                        } else {
                            controller.navigate(R.id.playerActivity, bundle)
                        }
                    } else {
                        f.requireActivity().tryOpenExternalPlayer(path, f.mainViewModel().settings.recordingPlayer.packageName)
                    }
                }
            }
            7 -> {
                // One-minute test recording of the channel
                val vm = f.guideViewModel()
                val settings = vm.settings
                // The non-null assertions throw if the account's user or server is unset.
                val url = cr.buildStreamUrl(
                    settings.user!!, settings.server!!, "m3u8"
                )
                val recordingPath = settings.recPath
                val recPath = if (recordingPath.isBlank()) AppPaths.DEFAULT_DIR else recordingPath
                // Test files go under recording dir/channel/Test, using the configured path, or
                // the default directory when that path is blank.
                val file = File(recPath, "${pathSegment(cr.name)}/Test")
                if (!file.exists()) file.mkdirs()
                // The name holds only the day in ddMMyyyy form, so two tests made on the same day
                // get the same path.
                val path = "${file.path}/${
                    formatDate(System.currentTimeMillis(), "ddMMyyyy")
                }.mp4"
                val duration = TimeUnit.MINUTES.toMillis(1)
                val context = vm.getApplication<IPTVApplication>()
                val intent = Intent(context, RecordingService::class.java)
                intent.action = "com.welbera.recording.ACTION_SCHEDULE"
                // The id is the current epoch time in seconds cut to Int. Duration is sent in
                // seconds (60000 ms / 1000 = 60), and start is the current time.
                intent.putExtras(
                    bundleOf(
                        "id" to (System.currentTimeMillis() / 1000).toInt(),
                        "title" to "Test ${formatDate(System.currentTimeMillis(), "HH:mm")}",
                        "url" to url,
                        "path" to path,
                        "duration" to duration / 1000,
                        "start" to System.currentTimeMillis()
                    )
                )
                context.startService(intent)
            }
            8 -> {
                val value = f.playerViewModel().videoState.value
                f.playerViewModel().setPlayerMode(PlayerMode.FULLSCREEN)
            }
            9 -> {
                p?.apply {
                    f.guideViewModel().launchSetReminder(cr, this)
                    Toast.makeText(
                        f.requireContext(),
                        "Reminder set successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            10 -> {
                val fm = f.childFragmentManager
                val reportChannel = f
                ReportDialog().apply {
                    this.title = cr.name ?: "Report Channel"
                    this.onReport = lambda@{ reportChannel.reportChannel(cr, it) }
                }.show(fm, null)
            }
            11 -> {
                f.launchLoad(cr, p)
            }
            12 -> {
                val fm = f.childFragmentManager
                val onSearch = f::onSearchResultSelected
                val dialog = SearchItemDialog(
                    "Search Channel/Program",
                    "live",
                    onSearch,
                )
                dialog.show(fm, "SearchItemDialog")
            }
            else -> {
                // Player entries use their item id offset by 100
                f.guideViewModel().getPlayerItems().find {
                    // Example: menu id 103 matches the player item with id 3. With no match, only
                    // the sheet is dismissed.
                    menu.id == it.id + 100
                }?.let { playerItem ->
                    f.playChannel(cr, playerItem = playerItem)
                }
            }
        }
        // Runs after every branch, including those that did nothing because a program or recording
        // was absent.
        bottomSheet.dismiss()
    }

    /**
     * Makes a name usable as one directory level. A null name becomes "null", slashes and
     * backslashes become underscores ("News/HD" becomes "News_HD"), and "." or ".." become "_" or
     * "__".
     */
    private fun pathSegment(name: String?): String {
        val segment = "$name".replace('/', '_').replace('\\', '_')
        return if (segment == "." || segment == "..") segment.replace('.', '_') else segment
    }
}
