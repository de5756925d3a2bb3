// Stands in for loading the native library `panelapi` in IPTVApplication.onCreate under
// Robolectric: a class with a shadow registered is instrumented, and an instrumented class's
// System.loadLibrary does nothing (its native calls reach ShadowNativeAppApi and the others).
// Register it with the application, once IPTVApplication is in the build:
// @Config(application = IPTVApplication::class, shadows = [ShadowIPTVApplication::class]).
package standin

import org.robolectric.annotation.Implements

@Implements(className = "com.welbera.androidiptv.app.IPTVApplication", isInAndroidSdk = false)
class ShadowIPTVApplication
