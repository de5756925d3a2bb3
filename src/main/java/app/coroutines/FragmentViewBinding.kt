package app.coroutines

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's views bound by [bind] from its view, bound again for each new view; for bindings
 * that are not a ViewBinding.
 */
fun <T : Any> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        private var view: View? = null
        private var value: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val current = thisRef.requireView()
            val bound = value
            if (bound != null && view === current) return bound
            return bind(current).also { value = it; view = current }
        }
    }
