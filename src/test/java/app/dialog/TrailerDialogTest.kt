/*
 * Checks TrailerDialog's playback start and close, then checks that four dialogs can be built by a
 * plain FragmentFactory. The trailer's embedded WebView player is expected to load the video only
 * after the network is reported available. It also waits for the page's bridge to report IFrame
 * API readiness and then player readiness. Dismissing it must call its close callback.
 */
package app.dialog

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import app.catchup.CatchupDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class TrailerDialogTest {

    /**
     * Depth-first search of the view tree, returning the first WebView found or null when there is
     * none.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theTrailerPlaysItsYoutubeIdOnceThePlayerIsReadyAndClosingCallsBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var closed = false
        val dialog = TrailerDialog("dQw4w9WgXcQ") { closed = true }
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()

        // The player waits for the network before it loads its page.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // Calling onAvailable on every callback the connectivity shadow has recorded ends the wait
        // without any real connection.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idle()

        // The player page tells the app it is ready through its JavaScript bridge.
        val webView = webViewIn(dialog.requireView())!!
        val bridge = shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge")
        // The bridge methods are looked up by name and invoked by reflection, in the order the
        // page would send them, with the looper idled after each.
        bridge.javaClass.getMethod("sendYouTubeIFrameAPIReady").invoke(bridge)
        shadowOf(Looper.getMainLooper()).idle()
        bridge.javaClass.getMethod("sendReady").invoke(bridge)
        shadowOf(Looper.getMainLooper()).idle()
        // The last URL loaded must be the loadVideo call with the given id and a start argument of
        // 0.0.
        assertEquals("javascript:loadVideo('dQw4w9WgXcQ',0.0)", shadowOf(webView).lastLoadedUrl)

        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, closed)
    }

    @Test
    fun theDialogsThatTakeTheirContentAsArgumentsCanBeRebuiltByTheFragmentManager() {
        // After a rotation or a restored process the fragment manager builds each shown dialog anew.
        val factory = FragmentFactory()
        for (dialog in listOf(TrailerDialog::class, AutoPlayChannelDialog::class, SearchItemDialog::class, CatchupDialog::class)) {
            // instantiate needs a public no-argument constructor and throws without one, so each
            // class must come back as exactly itself.
            assertEquals(dialog.java, factory.instantiate(javaClass.classLoader!!, dialog.java.name).javaClass)
        }
    }
}
