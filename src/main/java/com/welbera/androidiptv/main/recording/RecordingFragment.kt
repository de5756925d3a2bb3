/*
 * Shows the saved recordings in a list and lets the user play, delete or share them. The adapter's
 * click, delete and share callbacks are wired to this fragment and to the recording view model.
 * The view model's recordings flow is fed into the adapter, and its messages are shown as toasts.
 * In S-mode the fragment also hides the activity menu, adjusts the parent main screen and indents
 * the title. Playback goes either to the in-app media screen or to the external player app named
 * in the player settings.
 */
package com.welbera.androidiptv.main.recording

import adapters.RecordingAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentRecordingsBinding
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.recording.db.Recording
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main2.MainFragmentSMode
import app.mainscreen.MainViewModel
import ui.BaseFragment
import app.recording.RecordingViewModel
import app.coroutines.isTablet
import app.coroutines.isSMode
import app.coroutines.playerSettings
import app.coroutines.launchFlowIn
import app.coroutines.setViewWidth
import by.kirich1409.viewbindingdelegate.viewBinding

class RecordingFragment: BaseFragment(){

    val binding by viewBinding(FragmentRecordingsBinding::bind)
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity. Lazy,
     * so requireActivity is only called once the fragment is attached.
     */
    private val settings by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }
    /**
     * Fragment-scoped, so recordings and messages live only as long as this fragment.
     */
    val viewModel by viewModels<RecordingViewModel>()

    /** The activity's main view model under the name the recording callbacks use. */
    val sharedViewModel get() = settings

    /** The app settings, by the name the view-model provider reads the S-mode switch from. */
    val setting: app.coroutines.AppSettings
        get() = preferences
    private val adapter by lazy {
        RecordingAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with attachToRoot false, since the fragment manager adds the
        // returned root to the container itself.
        return FragmentRecordingsBinding.bind(inflater.inflate(R.layout.fragment_recordings, container, false)).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (settings.preferences.isSMode()) {
            settings.setMenuVisible(false)

            // The main screen fragment is the parent of this fragment's parent
            if (isTablet()){
                (parentFragment?.parentFragment as? MainFragmentSMode)?.hideMenu()
            } else {
                (parentFragment?.parentFragment as? MainFragmentMobileSMode)?.showContent(true)
            }
        }

        // Callbacks are set before any data is submitted, so every row bound later already has
        // them.
        this@RecordingFragment.adapter.onRecordingClick = { recording -> playRecording(recording) }
        setViewWidth(binding.bindingRecycler,requireActivity(),settings.preferences.isSMode())


        setViewWidth(binding.titleText,requireActivity(),settings.preferences.isSMode())

        if (settings.preferences.isSMode()){
            binding.titleText.apply {
                // Only the start padding changes; the top, end and bottom paddings are read back
                // from the view and kept.
                setPaddingRelative(this@RecordingFragment.resources.getDimensionPixelSize(R.dimen._20sdp),paddingTop,paddingEnd,paddingBottom)
            }
        }

        adapter.onRecordingDelete = { recording -> viewModel.deleteRecording(recording) }
        adapter.onRecordingShare = { recording -> viewModel.shareRecording(recording) }

        // Observing with viewLifecycleOwner stops the toasts once the view is destroyed, even
        // while the fragment itself lives on.
        viewModel.messages.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }

        // RecyclerView
        (binding.bindingRecycler as RecyclerView).apply {
            this.adapter = this@RecordingFragment.adapter

            // The listener returns false for every key, so it never consumes a key event and
            // normal focus handling still applies.
            if (this is VerticalRecyclerView && settings.preferences.isSMode()) {
                setOnKeyInterceptListener { false }
            }
        }

        // Each value from the flow is handed to the adapter inside withContext on
        // Dispatchers.Default.
        viewModel.recordings.launchFlowIn(lifecycleScope, viewLifecycleOwner) { flowValue ->
            withContext(Dispatchers.Default) { adapter.submitData(flowValue) }
        }
    }

    fun playRecording(recording: Recording) {
        val path = recording.path
        // An empty package name means the built-in player is used
        if (settings.preferences.playerSettings.externalPlayer == "") {
            // Both branches pass the file path under the key "path"; tablets navigate through the
            // action from the main fragment, while phones go straight to the media destination.
            if (isTablet()){
                findNavController().navigate(R.id.action_mainFragment_to_mediaFragment,
                    bundleOf("path" to path)
                )
            } else {
                findNavController().navigate(R.id.mediaFragment,
                    bundleOf("path" to path)
                )
            }
        } else {
            val context = requireContext()
            // The authority is the app's package name plus ".provider", which must match the
            // FileProvider declared for the app, or no URI is built.
            val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", File(path))
            val packageName = settings.preferences.playerSettings.externalPlayer
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "video/*")
                // Without this flag the external player cannot read the content URI it receives.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Restricting the intent to one package means that if this player is missing,
                // startActivity throws, and the failure handler below shows a toast instead.
                intent.setPackage(packageName)
                context.startActivity(intent)
            }.onFailure {
                Toast.makeText(context, "App not installed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /** The screen's delegated properties, as the provider hub reads them. */
        @JvmField
        val bindingProperties: Array<kotlin.reflect.KProperty<Any>> = arrayOf()
    }
}
