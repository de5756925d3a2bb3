/*
 * Rebuilds the movie player's navigation arguments from a Bundle, filling absent keys with the
 * constructor defaults.
 */
package app.player.movies

import android.os.Bundle
import androidx.navigation.NavArgs

data class MoviePlayerFragmentArgs(
    val movie: Int = -1,
    val resume: Boolean = true
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MoviePlayerFragmentArgs {
            // Points the bundle at this class's loader before any value is read.
            bundle.classLoader = MoviePlayerFragmentArgs::class.java.classLoader
            val __movie : Int
            // A missing key yields -1 rather than getInt's own 0 default, matching the
            // constructor.
            if (bundle.containsKey("movie")) {
                __movie = bundle.getInt("movie")
            } else {
                __movie = -1
            }
            val __resume : Boolean
            // Without this key, resume falls back to true.
            if (bundle.containsKey("resume")) {
                __resume = bundle.getBoolean("resume")
            } else {
                __resume = true
            }
            return MoviePlayerFragmentArgs(__movie, __resume)
        }
    }
}
