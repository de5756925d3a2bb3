/*
 * Holds two required integer navigation arguments, catchup and channel, and rebuilds them from a
 * Bundle. fromBundle checks the keys in order and throws IllegalArgumentException on the first
 * missing one, so a Bundle lacking both reports only catchup.
 */
package app.player.catchup

import android.os.Bundle
import androidx.navigation.NavArgs

data class CatchupPlayerFragmentArgs(
    val catchup: Int,
    val channel: Int,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CatchupPlayerFragmentArgs {
            bundle.classLoader = CatchupPlayerFragmentArgs::class.java.classLoader
            val __catchup : Int
            // The key check matters because getInt returns 0 for an absent key, which would
            // otherwise pass silently as a valid value.
            if (bundle.containsKey("catchup")) {
                __catchup = bundle.getInt("catchup")
            } else {
                throw IllegalArgumentException("Required argument \"catchup\" is missing and does not have an android:defaultValue")
            }
            val __channel : Int
            if (bundle.containsKey("channel")) {
                __channel = bundle.getInt("channel")
            } else {
                throw IllegalArgumentException("Required argument \"channel\" is missing and does not have an android:defaultValue")
            }
            return CatchupPlayerFragmentArgs(__catchup, __channel)
        }
    }
}
