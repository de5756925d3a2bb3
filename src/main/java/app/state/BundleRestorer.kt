/*
 * Serves several roles picked by `type`. It rebuilds a `MediaEntry` (type 3) or a `ScaledRating`
 * (any other type) from a `Bundle`, and it passes a host's event to a listener. The secondary
 * constructors ignore their arguments and only set type 8, 6 or 7, so instances made that way
 * restore ratings. Static helpers build keys, reject zero and index from the end of a list.
 */
package app.state

import android.os.Bundle
import app.media.BundleConvertible
import app.media.Controller
import app.media.EntryMetadata
import app.media.MediaEntry
import app.media.Rating
import app.media.ScaledRating
import app.playback.Subscriber
import app.source.LoadData
import app.source.LoadInfo
import app.util.Checks
import app.util.ListenerRegistry

// type selects which object is restored or which listener event is forwarded
class BundleRestorer(val type: Int) : EventHost.Dispatcher, BundleConvertible.Creator, ListenerRegistry.Callback {
    override fun consume(listener: Any?) {
        when (type) {
            6 -> (listener as Subscriber).javaClass
            7 -> (listener as Subscriber).javaClass
            else -> (listener as Subscriber).javaClass
        }
    }

    override fun dispatch(listener: EventHost.Listener, host: EventHost) {
        listener.onEvent(host)
    }

    override fun restoreFromBundle(bundle: Bundle): BundleConvertible {
        return when (type) {
            3 -> {
                val text = checkNotNull(bundle.getString(MediaEntry.KEY_ID, ""))
                // Each nested bundle is optional. A missing live, metadata, clip or request bundle
                // falls back to its `DEFAULT` or `EMPTY` value, and a missing local bundle leaves
                // `local` null.
                val bundle2 = bundle.getBundle(MediaEntry.KEY_LIVE)
                val live = if (bundle2 == null) MediaEntry.LiveOptions.DEFAULT else MediaEntry.LiveOptions.CREATOR.restoreFromBundle(bundle2) as MediaEntry.LiveOptions
                val bundle3 = bundle.getBundle(MediaEntry.KEY_METADATA)
                val metadata = if (bundle3 == null) EntryMetadata.EMPTY else EntryMetadata.CREATOR.restoreFromBundle(bundle3) as EntryMetadata
                val clipBundle = bundle.getBundle(MediaEntry.KEY_CLIP)
                val clip = if (clipBundle == null) MediaEntry.ClipState.DEFAULT else MediaEntry.ClipOptions.CREATOR.restoreFromBundle(clipBundle) as MediaEntry.ClipState
                val requestBundle = bundle.getBundle(MediaEntry.KEY_REQUEST)
                val request = if (requestBundle == null) MediaEntry.RequestInfo.EMPTY else MediaEntry.RequestInfo.CREATOR.restoreFromBundle(requestBundle) as MediaEntry.RequestInfo
                val localBundle = bundle.getBundle(MediaEntry.KEY_LOCAL)
                val local = if (localBundle == null) null else MediaEntry.LocalOptions.CREATOR.restoreFromBundle(localBundle) as MediaEntry.LocalOptions
                MediaEntry(text, clip, local, live, metadata, request)
            }
            else -> {
                val fromBundle = bundle.getInt(Rating.KEY_RATING_TYPE, -1)
                // Only rating type 2 is accepted, and a missing type reads as -1 and fails the
                // check.
                Checks.checkArgument(fromBundle == 2)
                // A missing max defaults to 5. A value of -1, which is also what a missing value
                // reads as, yields an unrated `ScaledRating(max)`. For example, a bundle holding
                // only type 2 gives `ScaledRating(5)`.
                val max = bundle.getInt(ScaledRating.KEY_MAX, 5)
                val value = bundle.getFloat(ScaledRating.KEY_VALUE, -1.0f)
                if (value == -1.0f) ScaledRating(max) else ScaledRating(max, value)
            }
        }
    }

    constructor(eventInfo: Subscriber.EventInfo, loadInfo: LoadInfo, loadData: LoadData) : this(8)

    constructor(eventInfo: Subscriber.EventInfo, commands: Controller.Commands) : this(6)

    constructor(eventInfo: Subscriber.EventInfo, flag: Boolean) : this(7)

    companion object {
        @JvmStatic
        fun buildKey(number: Int, prefix: String, suffix: String) = StringBuilder(prefix).append(number).append(suffix).toString()

        @JvmStatic
        fun checkNotZero(value: Int) {
            // Zero is reported as `NullPointerException`.
            if (value == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun getItemFromEnd(offset: Int, list: ArrayList<*>): Any? = list[list.size - offset]
    }
}
