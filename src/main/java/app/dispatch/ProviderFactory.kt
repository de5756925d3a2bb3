/*
 * Supplies fifteen different values or side effects through one no-argument function, with kind
 * choosing the branch and source cast to the type that branch needs. Some branches return an
 * ancestor fragment, a DAO, a view binding, a serial descriptor, a paging differ or a view model.
 * Others show a dialog, pop the navigation stack, start an activity or log, and return Unit. The
 * file-level Suppress lets this code use members that Kotlin would otherwise treat as
 * inaccessible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import android.content.Intent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.AsyncPagingDataDiffer
import androidx.viewbinding.ViewBindings
import app.auth.DispatchingCallback
import app.binding.FrameLinearBinding
import app.coroutines.showSubtitleTrackDialog
import app.dialog.CatchupInfoDialog
import app.dialog.MovieInfoDialog
import app.main2.TimelineViewModel
import navigation.NavigationFragment
import app.owners.OwnerProducer
import app.player2.PlayerFragment
import app.repository.AppRepository
import app.resources.ResourcesFactory
import app.state2.logTagged
import app.ui.callbacks.FragmentCallback
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.androidiptv.main.sports.automated.AutoSportsFragment
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import com.welbera.androidiptv.start.StartActivity
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.epg.EPGViewer
import com.welbera.recording.RecordingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext

/** The recordings table is not in the app database but in the recording database, open by then. */
private fun com.welbera.dataprovider.local.DPDatabase.recordingDao(): com.welbera.recording.db.RecordingDao =
    com.welbera.recording.db.RecDatabase.opened().recordingDao()

/** The setting that scopes the recordings screen's shared view model: S mode. */
private fun app.coroutines.AppSettings.isEnabled(): Boolean = isSMode

class ProviderFactory(
    val kind: Int,
    val source: Any
) : Function0<Any?> {

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        return when (kind) {
            // Returns the grandparent fragment; requireParentFragment throws IllegalStateException
            // if either level has no parent.
            0 -> (source as EpisodesFragment).requireParentFragment().requireParentFragment()
            1 -> {
                // Inflates the layout and binds its required child views
                val view = (source as MainActivity).layoutInflater.inflate(2131558428, null, false)
                // missingId advances only after its view is found, so the thrown message names the
                // first absent view: if the title exists but the container does not, it holds the
                // second id.
                var missingId = 2131362480
                val title = ViewBindings.findChildViewById<TextView>(view, 2131362480)
                if (title != null) {
                    missingId = 2131362608
                    val container = ViewBindings.findChildViewById<LinearLayout>(view, 2131362608)
                    if (container != null) {
                        // The root is cast to FrameLayout, so a layout with any other root type
                        // throws here instead of binding.
                        return FrameLinearBinding(view as FrameLayout, title, container)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> (source as AutoSportsFragment).requireParentFragment().requireParentFragment()
            3 -> {
                val player = source as PlayerFragment
                // The track dialog's callback is handed to a FragmentCallback of kind 4 on the
                // same player, and the hide-controls timer is reset right after the dialog opens.
                player.showSubtitleTrackDialog(player.player) { FragmentCallback(4, player)(it) }
                player.resetHideControlsTimer()
                Unit
            }
            4 -> RecordingRepository.daoOf(source as RecordingRepository)
            5 -> {
                val dialog = CatchupInfoDialog()
                val fragment = source as CatchupPlayerFragment
                // The program is set before the dialog is shown; the rest is bound in a coroutine
                // on the dialog's lifecycleScope, which is cancelled when the dialog is destroyed.
                dialog.program = fragment.viewModel.playerData.currentProgram
                dialog.lifecycleScope.launch {
                    fragment.bindCatchupInfo(dialog)
                }
                dialog.show(fragment.childFragmentManager, "CatchupInfoDialog")
                Unit
            }
            6 -> {
                val dialog = MovieInfoDialog()
                val fragment = source as MoviePlayerFragment
                // A null movie info passes through the nullable cast, while a value of any other
                // type would throw.
                dialog.movieInfo = fragment.viewModel.movieInfo.value as MovieInfo?
                dialog.show(fragment.childFragmentManager, "MovieInfo")
                Unit
            }
            7 -> {
                val fragment = source as SeriesPlayerFragment
                // The flag is cleared before popBackStack, so it is already false while the player
                // screen is being left.
                fragment.shouldPlayNextEpisode = false
                fragment.findNavController().popBackStack()
                Unit
            }
            8 -> {
                val activity = source as StartActivity
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // Finishing after starting the main activity takes the start screen off the back
                // stack, so Back from the main screen does not return to it.
                activity.finish()
            }
            9 -> {
                // Descriptor of the polymorphic serializer, tied to its base class
                val serializer = source as PolymorphicSerializer<*>
                // Builds an OPEN polymorphic descriptor whose elements come from the
                // DispatchingCallback builder, then attaches the serializer's base class as the
                // descriptor's context.
                val descriptor = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    builder = DispatchingCallback(9, serializer) as ClassSerialDescriptorBuilder.() -> Unit
                )
                descriptor.withContext(serializer.baseClass)
            }
            10 -> (source as NavigationFragment).requireParentFragment()
            // The extension above ignores this database and opens the recording database, so the
            // recordings DAO comes from there.
            11 -> (source as AppRepository).database.recordingDao()
            12 -> {
                (source as LivePlayerFragment).logTagged("Programs Updated")
                Unit
            }
            13 -> {
                val viewer = source as EPGViewer
                // Items are compared with the viewer's diff callback, and list updates go to
                // programSource on Main while the diffing work runs on IO.
                AsyncPagingDataDiffer(viewer.diffCallback, viewer.programSource, Dispatchers.Main, Dispatchers.IO)
            }
            else -> {
                val fragment = source as RecordingFragment
                // The view model's owner depends on the setting
                if (fragment.setting.isEnabled()) {
                    // Each call creates a new viewModels delegate and reads value at once; the
                    // ViewModelStore of the chosen owner still returns the same TimelineViewModel
                    // instance on repeat calls.
                    fragment.viewModels<TimelineViewModel>(ownerProducer = OwnerProducer(6, fragment)).value
                } else {
                    fragment.viewModels<TimelineViewModel>(ownerProducer = ResourcesFactory(13, fragment)).value
                }
            }
        }
    }
}
