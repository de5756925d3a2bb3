/*
 * Implements four callback interfaces in one class, each reading its captured value from
 * `$callback` by casting it to the type that callback needs. `apply` maps a list through a stored
 * function. `onActivityResult` finishes turning on auto start in the settings screen. `invoke`
 * either pushes a toggle's flag into a receiver or only casts its argument. `head` hands each
 * visited node to a stored consumer. Only `invoke` branches on `$id`; the other methods cast
 * `$callback` whatever the id is.
 */
package app.callbacks

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.media3.common.util.ListenerSet
import app.state2.cacheWrite
import com.welbera.androidiptv.main.settings.SettingsFragment
import org.jsoup.helper.Consumer
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor
import player.Playback.Receiver
import state.ToggleState
import subscribers.Subscriber

// `$id` selects which of the callbacks below this instance serves; `$callback` holds its captured value.
class CallbackAdapter(@JvmField val `$id`: Int, @JvmField val `$callback`: Any?) :
    Function<Any?, Any?>,
    NodeVisitor,
    ActivityResultCallback<Any?>,
    ListenerSet.Event<Any> {

    /**
     * The entry argument is ignored: the instance gets id 5 and keeps the list as its callback, so
     * `invoke` takes its else branch.
     */
    constructor(entry: Subscriber.Entry, list: List<*>) : this(5, list)

    override fun apply(obj: Any?): Any? {
        // Applies the stored function to each element and returns the results as a new list, for
        // example [1, 2] with a doubling function gives [2, 4]. A non-list argument throws
        // ClassCastException.
        return (`$callback` as (Any?) -> Any?).let { outerFunc ->
            (obj as List<*>).map { item -> outerFunc.invoke(item) }
        }
    }

    override fun onActivityResult(obj: Any?) {
        val result = obj as ActivityResult
        // Any result code other than RESULT_OK leaves settings untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            val fragment = `$callback` as SettingsFragment
            // Below API 23 there is no overlay check, so auto start is turned on directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(fragment.requireContext())) {
                Toast.makeText(
                    fragment.requireContext(),
                    "This permission is required to enable auto boot",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Stores true under "auto_start", then rebuilds the settings items and reports
                // true through the fragment's result callback.
                fragment.settingsViewModel.repository().authentication.preference("auto_start").cacheWrite(true)
                Toast.makeText(fragment.requireContext(), "Auto Start Enabled", Toast.LENGTH_SHORT).show()
                fragment.buildSettingsItems()
                fragment.resultCallback.invoke(true)
            }
        }
    }

    override fun invoke(obj: Any) {
        when (`$id`) {
            4 -> {
                val receiver = obj as Receiver
                val state = `$callback` as ToggleState
                receiver.add(state.enabled)
            }
            else -> obj as Subscriber
        }
    }

    /**
     * Depth is ignored; every node entered is passed to the stored Consumer.
     */
    override fun head(node: Node, depth: Int) {
        (`$callback` as Consumer<Node>).accept(node)
    }

    override fun tail(node: Node, depth: Int) {
        super<NodeVisitor>.tail(node, depth)
    }
}
