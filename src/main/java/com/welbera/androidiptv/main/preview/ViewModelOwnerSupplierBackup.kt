/*
 * Zero-argument function that takes an object from a PlayerFragmentProvider on each call; a result
 * that is not a ViewModelStoreOwner makes the cast throw.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import app.preview.PlayerFragmentProvider

class ViewModelOwnerSupplierBackup(private val provider: PlayerFragmentProvider) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
   override fun invoke(): ViewModelStoreOwner {
        return provider.provide() as ViewModelStoreOwner
    }
}
