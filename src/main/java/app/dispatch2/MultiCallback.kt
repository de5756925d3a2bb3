/*
 * Bundles several small callbacks into one class: a cancel listener, a jsoup node visitor, a list
 * transform, an activity-result listener, a registry event and a key-event handler. Each method
 * reads target as the type it needs, so an instance only works for the callback its target was
 * built for. Only send branches on kind, choosing between tracks-changed, video-size and
 * load-error notifications for the listener passed in. The listener dispatchers create kind 9 for
 * frame-size events.
 */
package app.dispatch2

import activityresult.ResultData
import activityresult.ResultListener
import analytics.AnalyticsCallback
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.main2.MainFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import common.ListenerRegistry
import content.ContentPayload
import content.ViewContent
import fragments.EffectsController
import functional.Transform
import functions.UnaryFunction
import input.ImeContent
import kotlinx.coroutines.launch
import logging.Logger
import media.FrameSize
import media.PlayerApi
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor
import paging.PageTransforms
import player.ToggleState
import signal.CancelSignal
import source.LoadData
import source.LoadInfo
import widgets.ContentEditText
import java.io.IOException

class MultiCallback(val kind: Int, val target: Any)
    : androidx.leanback.widget.a_2.b_2,
    CancelSignal.CancelListener,
    NodeVisitor,
    Transform,
    ResultListener,
    ListenerRegistry.Event
{
    // Takes the full set of load-error arguments but keeps only loadData, as kind 10. send routes
    // kind 10 to onLoadError through its else branch.
    constructor(eventInfo: AnalyticsCallback.EventInfo, loadInfo: LoadInfo, loadData: LoadData, error: IOException, wasCanceled: Boolean)
                                            :this(10, loadData)

    override fun onCancel() {
        (target as EffectsController.Operation).cancel()
    }

    override fun apply(t: Any?): Any? {
        // Hands the target function and the incoming list to the paging mapping helper. t must be
        // a List.
        return PageTransforms.Mapping.mapAll(
            target as UnaryFunction,
            t as List<*>
        )
    }

    override fun send(any: Any?) {
        // Kinds 7 and 9 have fixed branches. Any other kind, including 10 from the secondary
        // constructor, reports a load error with target as the LoadData.
        when (kind) {
            7 -> {
                (any as PlayerApi.Listener).onTracksChanged(
                    (target as ToggleState).trackResult.tracks
                )
            }

            9 -> {
                (any as PlayerApi.Listener).onVideoSizeChanged(
                    target as FrameSize
                )
            }

            else -> (any as AnalyticsCallback).onLoadError(target as LoadData)
        }
    }

    override fun onResult(any: Any?) {
        val result = any as ResultData
        // -1 is the OK result code
        if (result.resultCode == -1) {
            // Only the OK code launches the ready-delay coroutine on the fragment's lifecycle
            // scope. Any other result is ignored.
            val fragment = target as LiveControllerFragment
            Logger.log(fragment, "result code: OK")
            fragment.lifecycleScope.launch(block = LiveControllerFragment.ReadyDelayCoroutine(fragment, null))
            val data = result.data
            // When the result intent has no data URI, one is taken from its extra_uri string
            // extra, if that extra exists. An existing URI is never replaced.
            if (data != null && data.data == null) {
                data.getStringExtra("extra_uri")?.let { data.data = Uri.parse(it) }
            }
        }
    }

    // -------- InputConnectionCompat --------

    fun commitContent(contentInfo: ImeContent, flags: Int, opts: Bundle?): Boolean {
        // A copy of opts is made before the content-info extra is added, so the caller's Bundle is
        // left unchanged.
        var opts = opts

        if (Build.VERSION.SDK_INT >= 25) {
            // bit 1 asks for read permission on the content URI
            if (flags and 1 != 0) {
                // If the permission request fails, the content is rejected by returning false
                // before anything reaches the view.
                try {
                    contentInfo.info.requestPermission()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                    return false
                }
                val lp = contentInfo.info.unwrap() as Parcelable?
                if (opts == null) {
                    opts = Bundle()
                } else {
                    opts = Bundle(opts)
                }
                opts.putParcelable(
                    "androidx.core.view.extra" + ".INPUT_CONTENT_INFO", lp as Parcelable?
                )
            }
        }
        val clip = ClipData(contentInfo.info.getDescription(), ClipData.Item(contentInfo.info.getContentUri()))
        val builder: ContentPayload.Builder
        // From API 31 the platform builder is used. Older versions set the compat builder's fields
        // directly. Both use source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = ContentPayload.PlatformBuilder(clip, 2)
        } else {
            val compatBuilder = ContentPayload.CompatBuilder()
            compatBuilder.clip = clip
            compatBuilder.source = 2
            builder = compatBuilder
        }
        builder.setLinkUri(contentInfo.info.getLinkUri())
        builder.setExtras(opts)
        // Returns true only when performReceiveContent returns null. target must be a
        // ContentEditText.
        return ViewContent.performReceiveContent(target as ContentEditText, builder.build()) == null
    }

    override fun head(node: Node, depth: Int) {
        Element.e(
            target as StringBuilder,
            node,
            depth
        )
    }

    override fun tail(node: Node, depth: Int) {
        org.jsoup.select.b_2.a(this, node, depth)
    }

    override fun e(event: KeyEvent): Boolean {
        // Only D-pad right is consumed: it hides the menu and returns true. Every other key
        // returns false.
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            (target as MainFragment).mainViewModel.menuVisible.setValue(false)
            return true
        }
        return false
    }

}
