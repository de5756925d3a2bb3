package app.util

import androidx.fragment.app.Fragment
import common.isTvDevice

/** Which kind of device a screen runs on. */
object Devices {
    /** True on a TV (the large-screen layout), as the login and sidebar screens decide it. */
    fun isTv(fragment: Fragment): Boolean = isTvDevice(fragment)
}
