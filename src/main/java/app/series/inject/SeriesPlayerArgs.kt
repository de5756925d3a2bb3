/*
 * Holds the episode list, start index and resume flag passed to the series player, and rebuilds
 * them from a navigation Bundle.
 */
package app.series.inject

import android.os.Bundle
import androidx.navigation.NavArgs
import com.welbera.dataprovider.models.Episode

/** The series player's arguments under the name the player imports them by. */
typealias SeriesPlayerArgs = SeriesPlayerFragmentArgs

data class SeriesPlayerFragmentArgs(val episodes: Array<Episode>, val index:Int, val resume:Boolean) : NavArgs {

    /** The episode to start at, under the name the player reads it by. */
    val startIndex: Int get() = index

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SeriesPlayerFragmentArgs {
            // Sets the class loader so the parcelled episodes can be read back as this app's
            // Episode class.
            bundle.setClassLoader(SeriesPlayerFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("episodes")) {
                throw IllegalArgumentException("Required argument \"episodes\" is missing and does not have an android:defaultValue")
            }
            // Each item is cast to Episode, and an item of another type fails with a
            // ClassCastException.
            val episodes = bundle.getParcelableArray("episodes")?.map { it as Episode }?.toTypedArray()
            if (episodes == null) {
                throw IllegalArgumentException("Argument \"episodes\" is marked as non-null but was passed a null value.")
            }
            // Optional arguments fall back to defaults when absent: index to 0 and resume to true.
            val index = if (bundle.containsKey("index")) bundle.getInt("index") else 0
            val resume = if (bundle.containsKey("resume")) bundle.getBoolean("resume") else true
            return SeriesPlayerFragmentArgs(episodes, index, resume)
        }
    }
}
