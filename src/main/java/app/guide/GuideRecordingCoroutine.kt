/*
 * Looks up the stored recording for a guide program on the IO dispatcher. Then, on the main
 * thread, it waits until the fragment's view is at least started before opening the event menu
 * with the channel, the program and the recording, which may be null. The three classes form a
 * chain: the outer coroutine fetches the recording, the nested coroutine waits on the view
 * lifecycle, and the innermost action shows the menu.
 */
package app.guide

import androidx.lifecycle.withStarted
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import com.welbera.recording.db.Recording
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GuideRecordingCoroutine(
    val fragment: GuideFragment,
    val channelResult: ChannelResult,
    val program: Program,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val f = fragment
        val cr = channelResult
        val p = program

        val vm = f.guideViewModel()
        // Look up the program's recording off the main thread
        val rec = withContext(Dispatchers.IO + vm.handler) {
            vm.findRecording(p)
        }

        // Switching to Main keeps the lifecycle wait and the menu call on the main thread.
        withContext(Dispatchers.Main) {
            GuideLaunchCoroutine(
                fragment = f,
                channelResult = cr,
                program = p,
                recording = rec,
            ).invoke(this)
        }
    }

    class GuideLaunchCoroutine(
        val fragment: GuideFragment,
        val channelResult: ChannelResult,
        val program: Program,
        val recording: Recording?,
    ) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Waits until the view is at least started before showing the menu
            fragment.viewLifecycleOwner.lifecycle.withStarted(
                GuideLaunchAction(
                    fragment = fragment,
                    channelResult = channelResult,
                    program = program,
                    recording = recording,
                )
            )
        }

        class GuideLaunchAction(
            val fragment: GuideFragment,
            val channelResult: ChannelResult,
            val program: Program,
            val recording: Recording?,
        ) : () -> Unit {
            override fun invoke() {
                // This runs inside withStarted, so the menu opens only while the view is started
                // or resumed.
                fragment.showEventMenu(channelResult, program, recording)
            }
        }
    }
}
