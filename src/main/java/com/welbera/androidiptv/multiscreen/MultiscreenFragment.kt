/*
 * Plays two video streams side by side, one in each of two tiles, each chosen through a category
 * menu and then a channel menu. Tapping a tile stores its index in the view model's currentTile.
 * Picking a category calls selectCategory. Each list emitted by channelRequests opens the channel
 * menu, and picking a channel plays it on the player for the stored tile. The players are injected
 * in onAttach, bound to their views in onViewCreated, and stopped and released in onStop.
 */
package com.welbera.androidiptv.multiscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentMultiscreenBinding
import dagger.hilt.android.AndroidEntryPoint
import dev.cydalor.onplayer.core.VideoPlayer
import dev.cydalor.onplayer.core.VideoView
import app.dialog.ContextMenuDialog
import app.extensions.collectWithLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import multiscreen.MultiscreenViewModel
import multiscreen.loadCategories
import multiscreen.playMedia

@AndroidEntryPoint
class MultiscreenFragment : Fragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    val viewModel: MultiscreenViewModel by viewModels()
    private val binding by viewBinding(FragmentMultiscreenBinding::bind)

    /**
     * Drives the primary tile, index 0; lateinit, so reading it before onAttach injects it throws.
     */
    @Inject
    lateinit var player1: VideoPlayer

    /**
     * Drives the secondary tile, index 1.
     */
    @Inject
    lateinit var player2: VideoPlayer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to the container, since the fragment manager adds the root
        // view itself.
        return FragmentMultiscreenBinding.bind(inflater.inflate(R.layout.fragment_multiscreen, container, false)).root
    }

    /** Its Hilt part: the fragment injector hands it its two players, the graph its view model. */
    private val componentManager by lazy { app.di2.ComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: android.content.Context) {
        // Injection must finish here, before onViewCreated hands the players their views.
        super.onAttach(context)
        (generatedComponent() as app.di.MultiscreenFragmentInjector).injectMultiscreenFragment(this)
    }

    /**
     * Wraps the default factory so viewModels() can build the Hilt view model.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Each player is stopped before release, so playback ends before its resources are freed
        // when the fragment leaves the screen.
        player1.stop()
        player1.release()
        player2.stop()
        player2.release()
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        binding.apply {
            primaryVideoView.setAspectRatio(VideoView.AspectRatio.AR_16_9_FIT_PARENT)
            secondaryVideoView.setAspectRatio(VideoView.AspectRatio.AR_16_9_FIT_PARENT)
            player1.setVideoView(primaryVideoView)
            player2.setVideoView(secondaryVideoView)

            // The tile index passed here becomes currentTile, which later decides which player
            // gets the channel.
            primaryVideoView.setOnClickListener {
                showCategoryPicker(0)
            }
            secondaryVideoView.setOnClickListener {
                showCategoryPicker(1)
            }
            // Only the focused tile's box is shown, and the other is always hidden; losing focus
            // hides this tile's box because hasFocus is false.
            primaryVideoView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                primaryBox.isVisible = hasFocus
                secondaryBox.isVisible = false
            }
            secondaryVideoView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                primaryBox.isVisible = false
                secondaryBox.isVisible = hasFocus
            }
        }
        // Collection follows the view lifecycle, so a channel list arriving while the view is gone
        // opens no menu.
        viewModel.channelRequests.collectWithLifecycle(lifecycleScope, viewLifecycleOwner) { channels ->
            withContext(Dispatchers.Main) {
                ContextMenuDialog().run {
                    title = "Select Channels"
                    // With currentTile 1, for example, the channel goes to player2; playback runs
                    // in the fragment's scope, not the dialog's, so dismissing the menu does not
                    // cancel it.
                    onItemSelected = { channel ->
                        viewModel.currentLive = channel.id
                        val player = if (viewModel.currentTile == 0) player1 else player2
                        this@MultiscreenFragment.lifecycleScope.launch { playMedia(channel.id, player) }
                        dismiss()
                    }
                    setMenuItems(ArrayList(channels))
                    // The fragment's own child manager, not the dialog's
                    show(this@MultiscreenFragment.childFragmentManager, null)
                }
            }
        }

        with(viewModel) {
            // Categories load in the view model's scope, so the load is not tied to this view.
            viewModelScope.launch {
                loadCategories()
            }
        }
    }

    fun showCategoryPicker(index: Int) {
        viewModel.currentTile = index
        // Takes the list as it stands at tap time; a later update does not refresh an open menu.
        val categories = viewModel.categories.value
        ContextMenuDialog().run {
            title = "Select Category"
            onItemSelected = { category ->
                viewModel.selectCategory(category.id)
                dismiss()
            }
            setMenuItems(ArrayList(categories))
            show(this@MultiscreenFragment.childFragmentManager, null)
        }
    }

    companion object {
        /** The delegated properties' metadata, as the merged click handler (ClickHandler kind 3) reads it. */
        @JvmField
        val bindingProperties: Array<kotlin.reflect.KProperty<Any>> = arrayOf()
    }
}
