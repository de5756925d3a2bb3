// Stands in for loading the native library `panelapi` in IPTVApplication.onCreate under
// Robolectric: a class with a shadow registered is instrumented, and an instrumented class's
// System.loadLibrary does nothing (its native calls reach ShadowNativeAppApi and the others).
// Robolectric also creates the application anew for every test in one process, where a device
// creates it once: WorkManager's process-wide instance and the app's themed context (which wraps
// the application it was made on) are cleared before each one, so that IPTVApplication.onCreate
// starts as on a fresh start; and the device's network is a
// validated internet connection, as a TV box online has, so that work waiting for a network runs.
// It is registered for every test in robolectric.properties, with the manifest's application.
package standin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.impl.WorkManagerImpl
import app.theme.ThemedContext
import com.welbera.androidiptv.app.IPTVApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(className = "com.welbera.androidiptv.app.IPTVApplication", isInAndroidSdk = false)
class ShadowIPTVApplication : ShadowApplication() {
    @RealObject
    private lateinit var application: IPTVApplication

    @Implementation
    protected fun attachBaseContext(base: Context) {
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        ThemedContext.instance = null
        val connectivity = base.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        reflector(ApplicationReflector::class.java, application).attachBaseContext(base)
    }

    /**
     * The themed resources are made with the Resources constructor that loads drawables' classes
     * through the JVM's system class loader: on a device it holds the framework, here it is not the
     * sandbox's, so a framework drawable named by its class (a progress bar's) would not cast. They
     * get the sandbox's loader instead.
     */
    @Implementation
    protected fun onCreate() {
        reflector(ApplicationReflector::class.java, application).onCreate()
        ThemedContext.instance?.let { ReflectionHelpers.setField(it.themedResources.value, "mClassLoader", IPTVApplication::class.java.classLoader) }
    }

    @ForType(IPTVApplication::class)
    interface ApplicationReflector {
        @Direct
        fun attachBaseContext(base: Context)

        @Direct
        fun onCreate()
    }
}
