/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding each value to it. Equality and hash
 * follow the wrapped function, so two adapters around the same function count as one observer.
 */
package com.welbera.androidiptv.login

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LoginObserverAdapter<T>(private val callback: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        callback.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return callback
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
