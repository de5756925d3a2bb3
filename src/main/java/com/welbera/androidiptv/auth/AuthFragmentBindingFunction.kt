/*
 * Builds the auth binding from an inflated view, requiring an image, a second image and a progress
 * bar by ID, in that order, and wrapping only the second image.
 */
package com.welbera.androidiptv.auth

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.FragmentAuthBinding

class AuthFragmentBindingFunction : (View) -> FragmentAuthBinding {
    override fun invoke(view: View): FragmentAuthBinding {
        // id tracks the ID under check, so the exception names the first missing view.
        var id = 2131362331
        if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
            id = 2131362326
            val poster = ViewBindings.findChildViewById<ImageView>(view, id)
            if (poster != null) {
                id = 2131362424
                if (ViewBindings.findChildViewById<ProgressBar>(view, id) != null) {
                    view as ConstraintLayout
                    return FragmentAuthBinding(poster)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
