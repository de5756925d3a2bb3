/*
 * Zero-argument function giving the ViewModelStore of an owner held in a Lazy, which is forced on
 * the first call; a null owner makes the cast throw.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreSupplierBackup(private val owner: Lazy<ViewModelStoreOwner?>) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
   override fun invoke(): ViewModelStore {
        return (owner.value as ViewModelStoreOwner).viewModelStore
    }
}
