/*
 * Adapts a FunctionDispatcher into a LiveData Observer that passes each changed value to it and
 * exposes the dispatcher as its function delegate.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.Observer
import app.filepicker.FunctionDispatcher
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: FunctionDispatcher) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(obj: Any?) {
        function.invoke(obj)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal,
     * regardless of its class.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == (other as FunctionAdapter).functionDelegate
        }
        return false
    }

    /**
     * Uses the same function as equals, so equal observers hash alike.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
