package playback

import android.os.Bundle
import androidx.navigation.NavArgs

/** The local player's argument: the path of the file to play (a recording's). */
data class LocalPlayerArgs(val path: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocalPlayerArgs {
            bundle.classLoader = LocalPlayerArgs::class.java.classLoader
            val path = bundle.getString("path")
                ?: throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
            return LocalPlayerArgs(path)
        }
    }
}
