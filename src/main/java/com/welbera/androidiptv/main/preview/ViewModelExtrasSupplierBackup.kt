/*
 * Zero-argument function that produces CreationExtras for ViewModel creation from a lazily
 * resolved store owner.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelExtrasSupplierBackup(private val owner: Lazy<ViewModelStoreOwner?>) : Lambda<CreationExtras>(0), () -> CreationExtras {
   override fun invoke(): CreationExtras {
        // Forces the lazy if needed; a null result fails the cast and throws.
        val owner = owner.value as ViewModelStoreOwner
        // Owners lacking HasDefaultViewModelProviderFactory yield CreationExtras.Empty instead of
        // their default extras.
        return if (owner is HasDefaultViewModelProviderFactory) (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
