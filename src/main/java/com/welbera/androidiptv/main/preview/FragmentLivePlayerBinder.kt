/*
 * Builds a FragmentLivePlayerBinding from an inflated root by looking up child views in a fixed
 * order: anim, contentLayout, controls_container, logo, main_image, playerView, title. Each lookup
 * runs only if the previous one found its view, so the first missing view stops the chain. Nothing
 * is cached, so each call searches the view tree again.
 */
package com.welbera.androidiptv.main.preview

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import binding.FragmentLivePlayerBinding
import com.airbnb.lottie.LottieAnimationView
import com.welbera.androidiptv.R
import com.welbera.androidiptv.views.KeyCapturingLayout
import dev.cydalor.onplayer.core.VideoView

/**
 * FragmentLivePlayerBinding.bind as a function, so it can be passed where a (View) -> binding
 * function is expected.
 */
object FragmentLivePlayerBinder : (View) -> FragmentLivePlayerBinding {
    override fun invoke(p0: View): FragmentLivePlayerBinding {
        // The id is reassigned just before each lookup, so when a lookup returns null the nested
        // ifs fall through with id still naming that view.
        var id = R.id.anim
        val anim = ViewBindings.findChildViewById<LottieAnimationView>(p0, id)
        if (anim != null) {
            id = R.id.contentLayout
            val frameLayout = ViewBindings.findChildViewById<FrameLayout>(p0, id)
            if (frameLayout != null) {
                id = R.id.controls_container
                val fragmentContainerView = ViewBindings.findChildViewById<FragmentContainerView>(p0, id)
                if (fragmentContainerView != null) {
                    id = R.id.logo
                    val appCompatImageView = ViewBindings.findChildViewById<AppCompatImageView>(p0, id)
                    if (appCompatImageView != null) {
                        id = R.id.main_image
                        val imageView = ViewBindings.findChildViewById<ImageView>(p0, id)
                        if (imageView != null) {
                            id = R.id.playerView
                            val videoView = ViewBindings.findChildViewById<VideoView>(p0, id)
                            if (videoView != null) {
                                id = R.id.title
                                val textView = ViewBindings.findChildViewById<TextView>(p0, id)
                                if (textView != null) {
                                    // The root itself must be a KeyCapturingLayout; any other root
                                    // type makes this cast throw ClassCastException even when
                                    // every child was found.
                                    return FragmentLivePlayerBinding(p0 as KeyCapturingLayout, anim, frameLayout, appCompatImageView, imageView, videoView, textView)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; for example, if anim and contentLayout exist but
        // controls_container does not, the message names the controls_container resource.
        throw NullPointerException("Missing required view with ID: ".plus(p0.resources.getResourceName(id)))
    }
}
