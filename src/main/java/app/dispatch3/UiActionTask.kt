/*
 * Runs one small UI or stream action by kind on the cast target; ListenerTask posts kind 3 to the
 * main thread to invalidate an AnimatedDrawable, which does nothing while its callback is null.
 */
package app.dispatch3

import app.binding.DetailsBinding
import app.drawable.AnimatedDrawable
import app.util.StreamUtils
import com.welbera.androidiptv.views.DetailsView
import java.io.ByteArrayInputStream

class UiActionTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as EventSource).state.run { youTubePlayerInitListener.onInitialized(player) }
            1 -> DetailsView.resizeLogo(target as DetailsBinding)
            2 -> StreamUtils.process(target as ByteArrayInputStream)
            else -> (target as AnimatedDrawable).let { it.callback?.invalidateDrawable(it) }
        }
    }
}
