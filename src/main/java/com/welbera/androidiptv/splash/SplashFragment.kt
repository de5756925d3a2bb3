/*
 * Plays the configured intro video at launch, or moves straight to the profile screen when the
 * config has none. onViewCreated starts playback for a config that is already present and observes
 * configHolder for later ones. The two paths share startedConfig so that one config starts
 * playback once. Video completion and errors go to listener objects that hold this fragment.
 */
package com.welbera.androidiptv.splash

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentSplashBinding
import com.welbera.dataprovider.models.UserConfig
import by.kirich1409.viewbindingdelegate.viewBinding
import app.splash.SettingsViewModel
import app.splash.SplashCompletionListener
import app.splash.SplashFragmentBase
import app.splash.VideoErrorListener
import kotlin.reflect.KProperty

class SplashFragment : SplashFragmentBase() {
    private val viewModel by viewModels<SettingsViewModel>()
    private val binding by viewBinding(FragmentSplashBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated unattached, and the binding delegate binds to this view later.
        return FragmentSplashBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.settings.configHolder.asFlow()
        var startedConfig: UserConfig? = null
        viewModel.settings.configHolder.observe(viewLifecycleOwner) { config ->
            config ?: return@observe
            // The match is by identity: the observer's first delivery of the config that already
            // played is skipped and the guard is reset, while a new instance, even an equal one,
            // starts playback again.
            if (config === startedConfig) {
                startedConfig = null
                return@observe
            }
            startPlayback(config)
        }
        // If a config is already loaded, playback starts here and the observer skips that
        // same config when it delivers it.
        viewModel.settings.configHolder.value?.let { startedConfig = it; startPlayback(it) }

    }

    /** A config arrived: its intro video plays, or the app goes on without one. */
    fun onConfigLoaded(config: UserConfig) = startPlayback(config)

    private fun startPlayback(config: UserConfig) {
        // Without an intro video the video view is never touched and navigation goes to
        // view_profile.
        if (config.introVideo == null) {
            findNavController().navigate(R.id.view_profile)
            return
        }
        binding.videoView.apply {
            setVideoURI(Uri.parse(config.introVideo))
            start()
            this.setOnCompletionListener(SplashCompletionListener(this@SplashFragment))
            this.setOnErrorListener(VideoErrorListener(this@apply, this@SplashFragment))
        }
    }

    companion object {
        /** The fragment's delegated properties, as the compiled class lists them. */
        @JvmField
        val bindingDelegates: Array<KProperty<*>> = arrayOf(SplashFragment::binding)
    }
}
