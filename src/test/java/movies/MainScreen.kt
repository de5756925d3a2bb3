package movies

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import standin.Device
import java.io.File
import java.nio.file.Files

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

/** Lets the app run until the screen shows all of [texts], for at least 30 seconds of its clock and a minute of real time. */
fun Device.waitForTexts(vararg texts: String): List<String> {
    val end = System.currentTimeMillis() + 60_000
    var ticks = 0
    while (ticks++ < 30 || System.currentTimeMillis() < end) { if (texts().flatten().containsAll(texts.toList())) return texts().flatten(); idle(1) }
    return texts().flatten()
}

/** Runs [block] with the stand-in serving a copy of its data whose panel config has [from] replaced by [to]. */
fun <T> withPanelConfig(from: String, to: String, block: () -> T): T {
    val data = Files.createTempDirectory("standin").toFile()
    File("stubs/host/data").copyRecursively(data, overwrite = true)
    File(data, "panel/config.json").apply { writeText(readText().replace(from, to)) }
    System.setProperty("standin.data", data.path)
    try { return block() } finally { System.clearProperty("standin.data"); data.deleteRecursively() }
}
