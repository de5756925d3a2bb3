package app.module

import android.app.Application
import android.content.Context

/**
 * The application module of the singleton component: the application the bindings are built
 * from. The components read it as application, as the context a and as value.
 */
class AppModule(@JvmField val application: Application) {
    @JvmField val a: Context = application
    @JvmField val value: Any = application
}
