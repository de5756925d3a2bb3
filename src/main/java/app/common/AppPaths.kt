package app.common

import android.os.Environment
import java.io.File

object AppPaths {
    /** Where recordings go when no folder is set in the settings. */
    @JvmField
    val DEFAULT_DIR: String = File(Environment.getExternalStorageDirectory(), "Recordings").path
}
