/*
 * Zero-argument function that calls create on a ViewModelSupplier on each call; the result must be
 * a ViewModelStoreOwner or the cast throws.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStoreOwner
import app.dispatch.ViewModelSupplier
import kotlin.jvm.internal.Lambda

class ViewModelOwnerSupplierAlt(private val supplier: ViewModelSupplier) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
   override fun invoke(): ViewModelStoreOwner {
        return supplier.create() as ViewModelStoreOwner
    }
}
