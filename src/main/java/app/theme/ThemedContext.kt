/*
 * Wraps a context so that every resource lookup through it goes to one ThemedResources, built on
 * first use from the wrapped context's own resources. The companion caches one shared instance
 * built on the application context.
 */
package app.theme

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources

class ThemedContext(base: ContextWrapper) : ContextWrapper(base) {

    val themedResources = lazy { createThemedResources() }

    override fun getResources(): Resources = themedResources.value

    private fun createThemedResources(): ThemedResources {
        // super reaches the wrapped context's resources; calling getResources() here would
        // re-enter the lazy value still being built.
        val baseResources = super.getResources()
        return ThemedResources(baseResources)
    }

    companion object {
        @JvmField
        var instance: ThemedContext? = null

        /** The application-wide themed context, made on the application context if none exists yet. */
        @JvmStatic
        fun getInstance(context: Context): ThemedContext =
            instance ?: ThemedContext(context.applicationContext as ContextWrapper).also { instance = it }
    }
}
