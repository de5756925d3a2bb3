// Stand-in for the TV and its remote: starts the stand-in server, runs the app from its launcher
// activity under Robolectric and takes steps from -Ddrive.steps ("step; step; ...") or the lines
// of -Ddrive.file, printing what the screen shows after each (-Ddrive.qualifiers, e.g.
// "w960dp-h540dp-land-television", sets the screen; Robolectric's default is a 320x470dp phone):
//   key NAME [long]     press a key (DPAD_DOWN, DPAD_CENTER, ENTER, BACK, ...), or hold it down
//   click NAME|TEXT     click the view whose id name or text this is
//   tap NAME|TEXT       touch the view where it shows on the screen, as a finger does
//   swipe NAME DX DY    drag a finger from the view by DX, DY pixels (e.g. swipe sectionsList 0 -300)
//   type NAME TEXT      type TEXT into the view whose id name this is
//   signin              sign in on the login screen as the stand-in's account alice
//   idle [SECONDS]      let the app run (and its clock advance) until it is idle
//   shot FILE.png       save a screenshot
//   text                print the screen again
// The screen print marks the texts of the view that has the focus: [Movies]. As the device's
// system and its user, Drive runs the services that the app starts and allows the permissions
// that it asks for, on the system's screens too (VPN connection, overlay; "allowed: ..." in the print).
package standin

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Drive {
    private val device = Device()
    private val services = mutableMapOf<Class<out Service>, Service>()
    private var asked: Any? = null
    private var answered = 0
    private var startId = 0

    @Test
    fun drive() {
        System.getProperty("drive.qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        // VpnService.prepare asks for the system's VPN connection request until the user allows it.
        ShadowVpnService.setPrepareResult(Intent(VPN_REQUEST))
        device.launch(System.getProperty("drive.activity") ?: "com.welbera.androidiptv.start.StartActivity")
        show("start")
        val steps = System.getProperty("drive.file")?.let { File(it).readLines() }
            ?: System.getProperty("drive.steps").orEmpty().split(';')
        for (step in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = step.split(' ', limit = 3)
            when (words[0]) {
                "key" -> device.key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1].uppercase()), words.getOrNull(2) == "long")
                "click" -> if (!device.click(step.substringAfter(' '))) println("no view: ${words[1]}")
                "tap" -> if (!device.tap(step.substringAfter(' '))) println("not on screen: ${step.substringAfter(' ')}")
                "swipe" -> step.split(' ').let { w -> w.drop(1).dropLast(2).joinToString(" ").takeUnless { device.swipe(it, w[w.size - 2].toInt(), w.last().toInt()) } }
                    ?.let { println("not on screen: $it") }
                "type" -> if (device.find(words[1]) is TextView) device.type(words[1], words.getOrElse(2) { "" }) else println("no field: ${words[1]}")
                "signin" -> device.signIn()
                "idle" -> device.idle(words.getOrNull(1)?.toLongOrNull() ?: 1)
                "shot" -> shot(File(words[1]))
                "text" -> Unit
                else -> println("unknown step: $step")
            }
            device.idle(1)
            system()
            show(step)
        }
    }

    private fun system() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val activity = device.activities.lastOrNull()
        val request = activity?.let { shadowOf(it).lastRequestedPermission }?.takeIf { it !== asked }
        if (request != null) {
            asked = request
            app.grantPermissions(*request.requestedPermissions)
            println("allowed: " + request.requestedPermissions.joinToString())
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        }
        // The system's screens that ask the user, which the user leaves allowed: the VPN's
        // connection request, and "display over other apps" for an app that declares it.
        val screens = device.intents.drop(answered).filter { it.action == VPN_REQUEST || it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }
        answered = device.intents.size
        for (screen in screens) {
            if (screen.action == VPN_REQUEST) ShadowVpnService.setPrepareResult(null)
            else if (activity!!.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
                    .requestedPermissions.orEmpty().contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) ShadowSettings.setCanDrawOverlays(true)
            println("allowed: " + screen.action)
            shadowOf(activity!!).receiveResult(screen, Activity.RESULT_OK, null)
        }
        val started = generateSequence { app.nextStartedService }.toList()
        for (intent in started) {
            val type = Class.forName(intent.component?.className ?: continue).asSubclass(Service::class.java)
            val service = services[type]?.takeUnless { shadowOf(it).isStoppedBySelf }
                ?: Robolectric.buildService(type, intent).create().get().also { services[type] = it }
            service.onStartCommand(intent, 0, ++startId)
        }
        if (request != null || screens.isNotEmpty() || started.isNotEmpty()) device.idle(1)
    }

    private fun show(step: String) {
        println("== $step  [${device.activities.lastOrNull()?.javaClass?.simpleName}]")
        // The texts of the view that has the focus are marked [so].
        val focused = device.focused()
        for (root in device.roots()) println("  " + device.views(root).mapNotNull { view ->
            (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                ?.let { if (focused != null && generateSequence<View>(view) { it.parent as? View }.contains(focused)) "[$it]" else it }
        }.joinToString(" | "))
        if (focused != null && device.views(focused).none { it is TextView && !it.text.isNullOrBlank() })
            println("  focus: " + focused.javaClass.simpleName + (if (focused.id > 0) " " + focused.resources.getResourceEntryName(focused.id) else ""))
    }

    private fun shot(file: File) {
        val roots = device.roots()
        val base = roots.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(maxOf(base.width, 1), maxOf(base.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { it.draw(canvas) }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }

    private companion object {
        /** The system's VPN connection request (com.android.vpndialogs on a device). */
        const val VPN_REQUEST = "standin.VPN_CONNECTION_REQUEST"
    }
}
