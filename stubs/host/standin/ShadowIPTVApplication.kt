// Stands in for loading the native library `panelapi` in IPTVApplication.onCreate under
// Robolectric: a class with a shadow registered is instrumented, and an instrumented class's
// System.loadLibrary does nothing (its native calls reach ShadowNativeAppApi and the others).
// Robolectric also creates the application anew for every test in one process, where a device
// creates it once: WorkManager's process-wide instance is cleared before each one, so that
// IPTVApplication.onCreate initializes it as on a fresh start.
// It is registered for every test in robolectric.properties, with the manifest's application.
package standin

import android.content.Context
import androidx.work.impl.WorkManagerImpl
import com.welbera.androidiptv.app.IPTVApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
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
        reflector(ApplicationReflector::class.java, application).attachBaseContext(base)
    }

    @ForType(IPTVApplication::class)
    interface ApplicationReflector {
        @Direct
        fun attachBaseContext(base: Context)
    }
}
