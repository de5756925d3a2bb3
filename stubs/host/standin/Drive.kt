// Stand-in for the TV and its remote: starts the stand-in server, runs the app from its launcher
// activity under Robolectric and takes steps from -Ddrive.steps ("step; step; ...") or the lines
// of -Ddrive.file, printing what the screen shows after each:
//   key NAME            press a key (DPAD_DOWN, DPAD_CENTER, ENTER, BACK, ...)
//   click NAME|TEXT     click the view whose id name or text this is
//   type NAME TEXT      type TEXT into the view whose id name this is
//   idle [SECONDS]      let the app run (and its clock advance) until it is idle
//   shot FILE.png       save a screenshot
//   text                print the screen again
package standin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Drive {
    private val activities = mutableListOf<Activity>()

    @Test
    fun drive() {
        StandinServer.start()
        val launcher = System.getProperty("drive.activity") ?: "com.welbera.androidiptv.start.StartActivity"
        start(Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), launcher))
        idle(5)
        show("start")
        val steps = System.getProperty("drive.file")?.let { File(it).readLines() }
            ?: System.getProperty("drive.steps").orEmpty().split(';')
        for (step in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = step.split(' ', limit = 3)
            when (words[0]) {
                "key" -> key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1].uppercase()))
                "click" -> find(step.substringAfter(' '))?.performClick() ?: println("no view: ${words[1]}")
                "type" -> (find(words[1]) as? TextView)?.setText(words.getOrElse(2) { "" }) ?: println("no field: ${words[1]}")
                "idle" -> idle(words.getOrNull(1)?.toLongOrNull() ?: 1)
                "shot" -> shot(File(words[1]))
                "text" -> Unit
                else -> println("unknown step: $step")
            }
            idle(1)
            show(step)
        }
    }

    private fun start(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper with the clock moving until [seconds] have passed, starting what was started. */
    private fun idle(seconds: Long) {
        val end = SystemClock.uptimeMillis() + seconds * 1000
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val started = activities.lastOrNull()?.let { shadowOf(it).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            started?.takeIf { it.component != null }?.let { start(it) }
            activities.removeAll { it.isFinishing || it.isDestroyed }
        }
    }

    /** The windows on screen, the top one last. */
    private fun roots(): List<View> =
        ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
            .filter { it.isShown }

    private fun key(code: Int) {
        val root = roots().lastOrNull() ?: return
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    private fun find(name: String): View? {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return roots().reversed().firstNotNullOfOrNull { root ->
            (if (id != 0) root.findViewById<View>(id)?.takeIf { it.isShown } else null)
                ?: views(root).firstOrNull { it is TextView && it.text?.toString() == name }
        }
    }

    private fun views(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun show(step: String) {
        println("== $step  [${activities.lastOrNull()?.javaClass?.simpleName}]")
        for (root in roots()) {
            val texts = views(root).mapNotNull { (it as? TextView)?.text?.toString()?.trim() }.filter { it.isNotEmpty() }
            println("  " + texts.joinToString(" | "))
        }
    }

    private fun shot(file: File) {
        val roots = roots()
        val base = roots.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(maxOf(base.width, 1), maxOf(base.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { it.draw(canvas) }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}
