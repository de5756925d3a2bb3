package movies

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import standin.Device

/** The app started from its launcher and signed in (a session kept from an earlier test included). */
fun signedIn(): Device = Device().launch().signIn()

/**
 * Shows [screen] over the main screen, with the arguments its menu entry gives it (the main
 * screen's own pane for it is being mended elsewhere).
 */
fun Device.open(screen: Class<out Fragment>, args: Bundle? = null): Fragment {
    val activity = activities.last() as FragmentActivity
    activity.supportFragmentManager.commitNow { add(android.R.id.content, screen, args, "screen") }
    idle(3)
    return activity.supportFragmentManager.findFragmentByTag("screen")!!
}

/** Lets the app run until the screen shows all of [texts] or 60 seconds of its clock have passed. */
fun Device.waitForTexts(vararg texts: String): List<String> {
    repeat(60) { if (texts().flatten().containsAll(texts.toList())) return texts().flatten(); idle(1) }
    return texts().flatten()
}
