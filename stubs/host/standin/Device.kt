// Stand-in for the TV and its remote under Robolectric: starts activities as the system does
// (and the ones they start), lets the app run with its clock moving, presses keys, finds views by
// id name or text and reads what the screen shows. Drive and the screen tests work through it.
package standin

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.InputEvent
import android.view.InputEventReceiver
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.welbera.recording.db.RecDatabase
import androidx.test.platform.app.InstrumentationRegistry
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

class Device {
    val activities = mutableListOf<Activity>()
    /** Every intent the app started (an activity of its own or one for another app), the last one last. */
    val intents = mutableListOf<Intent>()

    /** Starts the app from its launcher and lets it run [seconds]. An earlier run's process ends first. */
    fun launch(launcher: String = "com.welbera.androidiptv.start.StartActivity", seconds: Long = 5): Device {
        endEarlierRuns()
        StandinServer.start()
        AppExit.trap()
        // A TV has no touch screen: it is never in touch mode, where a card can't take the focus (a phone starts in it).
        if (RuntimeEnvironment.getApplication().resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION)
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        start(Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), launcher))
        idle(seconds)
        return this
    }

    /** Signs in on the login screen as the stand-in's account alice, with the server code 1234. */
    fun signIn(): Device {
        type("url_input", "1234")
        type("username_input", "alice")
        type("password_input", "alice-pw")
        click("submit_button")
        idle(5)
        return this
    }

    fun start(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper with the clock moving until [seconds] have passed, starting what was started. */
    fun idle(seconds: Long = 1) {
        val end = SystemClock.uptimeMillis() + seconds * 1000
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val started = activities.lastOrNull()?.let { shadowOf(it).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            started?.let { intents += it }
            started?.takeIf { it.component != null }?.let { start(it) }
            activities.removeAll { it.isFinishing || it.isDestroyed }
        }
    }

    /**
     * The app ended its process (AppExit): its activities end with it, and its image loader with the
     * pictures it kept in memory; what it started comes up at the next idle.
     */
    fun exited() {
        activities.forEach { it.finish() }
        coil.Coil.reset()
        roots().forEach { it.visibility = View.GONE }
    }

    /** The windows on screen, the top one last. */
    fun roots(): List<View> =
        ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
            .filter { it.isShown }

    /**
     * Presses a key on the remote. The arrows and OK go through the window's input pipeline
     * (ViewRootImpl), as on a device, so the window leaves touch mode and an arrow that no view
     * takes moves the focus; other keys (Back ...) go to the window's root view. [hold] keeps the
     * key down until its first repeat, which the system marks as a long press.
     */
    fun key(code: Int, hold: Boolean = false) {
        val root = roots().lastOrNull() ?: return
        val window = root.parent as? ViewRootImpl
        val now = SystemClock.uptimeMillis()
        try {
            for (repeat in listOf(0, 1, -1).filter { hold || it != 1 }) {
                val action = if (repeat < 0) KeyEvent.ACTION_UP else KeyEvent.ACTION_DOWN
                val event = KeyEvent(now, now, action, code, maxOf(repeat, 0), 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                    if (repeat == 1) KeyEvent.FLAG_LONG_PRESS else 0, InputDevice.SOURCE_DPAD)
                if (window == null || !(KeyEvent.isConfirmKey(code) || code in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    root.dispatchKeyEvent(event)
                    continue
                }
                // The window on top has the input focus (Robolectric gives it none).
                if (!root.hasWindowFocus()) window.windowFocusChanged(true)
                // Past the input method (none is shown: it would keep the remote's keys).
                ReflectionHelpers.callInstanceMethod<Any>(window, "enqueueInputEvent",
                    ClassParameter.from(InputEvent::class.java, event),
                    ClassParameter.from(InputEventReceiver::class.java, null),
                    ClassParameter.from(Int::class.javaPrimitiveType, 1 /* QueuedInputEvent.FLAG_DELIVER_POST_IME */),
                    ClassParameter.from(Boolean::class.javaPrimitiveType, true))
                shadowOf(Looper.getMainLooper()).idle()
                // The window left touch mode, and with it the device: a window opened later (a dialog) starts out of it.
                InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
            }
        } catch (exit: AppExit) { exited() }
        idle()
    }

    /** The shown view whose id name or text this is, in the top window first. */
    fun find(name: String): View? {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return roots().reversed().firstNotNullOfOrNull { root ->
            (if (id != 0) root.findViewById<View>(id)?.takeIf { it.isShown } else null)
                ?: views(root).firstOrNull { it is TextView && it.text?.toString() == name }
        }
    }

    /** As the remote does: moves the focus onto the view (or its clickable row) and presses OK. */
    fun click(name: String): Boolean {
        var view = find(name)
        while (view != null && !view.isClickable) view = view.parent as? View
        // A text shown twice (a title beside its row) is pressed where it can be pressed.
        if (view == null) view = roots().reversed().flatMap { views(it) }.filter { it is TextView && it.text?.toString() == name }
            .firstNotNullOfOrNull { shown -> generateSequence(shown) { it.parent as? View }.firstOrNull { it.isClickable } }
        view?.requestFocus()
        val clicked = try { view?.performClick() ?: false } catch (exit: AppExit) { exited(); true }
        idle()
        return clicked
    }

    /**
     * As a finger does: touches the middle of the view [name] where it shows on the screen and
     * lifts. False (and nothing touched) when no part of it shows, off the screen's edge.
     */
    fun tap(name: String): Boolean = swipe(name, 0, 0)

    /**
     * As a finger does: drags from the middle of the view [name] by [dx], [dy] pixels in steps,
     * stops and lifts (no fling). False (and nothing touched) when no part of it shows.
     */
    fun swipe(name: String, dx: Int, dy: Int): Boolean {
        val shown = Rect()
        if (find(name)?.getGlobalVisibleRect(shown) != true) return false
        touch(shown.exactCenterX(), shown.exactCenterY(), dx.toFloat(), dy.toFloat())
        return true
    }

    /** Touch events to the window on top, as the touch screen hands them on (the device is in touch mode then). */
    private fun touch(x: Float, y: Float, dx: Float, dy: Float) {
        val root = roots().lastOrNull() ?: return
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val down = SystemClock.uptimeMillis()
        // A drag: ten moves 16 ms apart, then the finger rests (it has stopped) and lifts; a tap lifts at once.
        val moves = if (dx == 0f && dy == 0f) 0 else 10
        fun send(action: Int, at: Long, step: Int) {
            val event = MotionEvent.obtain(down, down + at, action, x + dx * step / 10, y + dy * step / 10, 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        try {
            send(MotionEvent.ACTION_DOWN, 0, 0)
            for (step in 1..moves) send(MotionEvent.ACTION_MOVE, step * 16L, step)
            if (moves > 0) send(MotionEvent.ACTION_MOVE, 400, moves)
            send(MotionEvent.ACTION_UP, if (moves == 0) 50 else 500, moves)
            // The view clicks as the looper runs (its click is posted).
            idle()
        } catch (exit: AppExit) { exited() }
    }

    /** Types [text] into the field [name], the cursor ending after it as typing leaves it. */
    fun type(name: String, text: String) {
        val field = find(name) as TextView
        field.text = text
        (field as? android.widget.EditText)?.setSelection(text.length)
    }

    fun views(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The view that has the focus in the top window. */
    fun focused(): View? = roots().lastOrNull()?.findFocus()

    /** The texts each window shows, the top one last. */
    fun texts(): List<List<String>> = roots().map { root ->
        views(root).mapNotNull { (it as? TextView)?.text?.toString()?.trim() }.filter { it.isNotEmpty() }
    }

    private companion object {
        /**
         * What earlier runs of the app left in this JVM ends with their process: their looper threads
         * (a player's, as Robolectric stops no activity), each of whose queues wakes at every step of
         * the clock, so that hundreds of them starved the running player's thread; and the recordings'
         * database, a static that would keep another run's recordings.
         */
        fun endEarlierRuns() {
            Thread.getAllStackTraces().keys
                .filter { thread -> generateSequence<Class<*>>(thread.javaClass) { it.superclass }.any { it.name == "android.os.HandlerThread" } }
                .forEach { it.javaClass.getMethod("quit").invoke(it) }
            RecDatabase.destroyInstance()
        }
    }
}
