package app.state

import app.di.AppComponent2
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/**
 * A scoped binding of the singleton component: the component's ProviderFactory for the binding
 * numbered id, built once on its first get().
 */
object SwitchingProvider {
    @JvmStatic
    fun <T> create(owner: AppComponent2, id: Int): Provider<T> =
        DoubleCheck.provider(AppComponent2.ProviderFactory<T>(owner, id))
}
