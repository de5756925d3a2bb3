/*
 * Bundles the callbacks of several screens, and one serializer, into a single function object:
 * kind chooses a branch, and that branch casts outer and arg to the types it expects and acts on
 * them. A mismatched outer or arg makes the cast throw ClassCastException instead of being
 * ignored. Kind 2 builds nested menus by creating further instances of this class, and kind 0
 * hands each result to AuthStateCallback. Every branch falls through to the same Unit result, so
 * callers get nothing back from the dispatch.
 */
package app.auth

import app.details.SettingsAction
import app.dialog.ContextMenuDialog
import app.main2.MainFragment
import app.player2.PlayerFragment
import app.settings.ContextMenu
import app.update.ContentFragment
import app.utils.ThemeEventHolder
import app.coroutines.isDescendantOf
import com.welbera.androidiptv.auth.AuthFragment
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.movies.MoviesFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.androidiptv.main.themes.ThemesFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.FavoriteWithData
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SortOrder2
import com.welbera.recording.db.Recording
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState as PlayerState
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

// One callback class for several screens: kind picks the handler, outer is the object it acts on.
class DispatchingCallback(
    @JvmField val kind: Int,
    @JvmField val outer: Any?,
) : (Any?) -> Any? {
    /**
     * Kinds 0 to 11 have their own branches; any other value, negative ones included, takes the
     * recording branch at the end.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> { // AuthFragment dialog action
                val frag = outer as AuthFragment
                val viewModel = frag.viewModel
                // The liveData builder runs AuthorizeJob on Dispatchers.IO and keeps it alive for
                // 5000 ms after the last observer goes inactive. Observing through
                // viewLifecycleOwner ties delivery to the fragment's view, and each emitted value
                // goes to AuthStateCallback of kind 0 with the same fragment.
                liveData(Dispatchers.IO, 5000L, AuthorizeJob(viewModel, null))
                    .observe(frag.viewLifecycleOwner) { AuthStateCallback(0, frag)(it) }
            }
            1 -> {
                val outerFragment = outer as ContentFragment
                val program = arg as Program
                outerFragment.detailsViewModel.selectedItem.value = program
            }
            2 -> { // ContextMenuDialog selection: run the item's actions or open its sub menu
                val item = arg as ContextMenu
                val dialog = outer as ContextMenuDialog
                if (item.subMenu.isNotEmpty()) {
                    val menu = ContextMenuDialog()
                    // The sub menu entries are copied into a new ArrayList, so setMenuItems
                    // receives its own list.
                    menu.setMenuItems(ArrayList(item.subMenu))
                    menu.menuTitle = item.menuTitle
                    // The callback keeps the first dialog as outer. A leaf chosen in any nested
                    // menu therefore reaches that dialog's onItemSelected, and deeper sub menus
                    // are shown on that same dialog's childFragmentManager.
                    menu.onItemSelected = { DispatchingCallback(2, dialog)(it) }
                    menu.show(dialog.childFragmentManager, null)
                } else {
                    // The item's own clickAction runs before the dialog-level listener, and either
                    // one may be null.
                    item.clickAction?.invoke(item)
                    dialog.onItemSelected?.invoke(item)
                }
            }
            3 -> { // ThemesFragment theme selected
                val theme = arg as AppTheme
                val fragment = outer as ThemesFragment
                // postValue hands the event to the main thread later, so it lands after this call
                // returns.
                fragment.viewModelHolder.themeEvent.postValue(
                    ThemeEventHolder(theme.downloadUrl, null)
                )
                fragment.viewModel.updateFavStatus(
                    SettingsAction.Event(SettingsAction.MovieEventType.THEME, theme)
                )
            }
            4 -> { // onBackPressedCallback
                val frag = outer as MainFragment
                // The comparison with true treats a null value as a hidden overlay.
                if (frag.mainViewModel.overlayVisible.value == true) {
                    frag.mainViewModel.overlayVisible.value = false
                } else if (!frag.playerViewModel.handleBack()) {
                    // Back only pops or offers exit while focus is inside the menu list; from
                    // anywhere else it first moves focus to the menu, showing it again where a
                    // phone's guide took its room (not in full screen, which hides the details).
                    val menu = frag.binding3.menuList
                    // If detailsContainer is not found, the safe call yields null, which never
                    // equals VISIBLE, so this branch is skipped.
                    if (menu.visibility == android.view.View.GONE && frag.requireView()
                            .findViewById<android.view.View>(com.welbera.androidiptv.R.id.detailsContainer)?.visibility == android.view.View.VISIBLE) {
                        menu.visibility = android.view.View.VISIBLE
                        menu.requestFocus()
                    } else if (isDescendantOf(frag.requireView().findFocus(), frag.binding3.menuList)) {
                        if (frag.childFragmentManager.backStackEntryCount > 0) {
                            // selectedMenu is cleared before the pop, so observers see no
                            // selection while the previous entry returns.
                            frag.mainViewModel.selectedMenu.value = null
                            frag.childFragmentManager.popBackStack()
                        } else {
                            // Reached only with an empty child back stack and focus inside the
                            // menu list.
                            frag.showExitDialog()
                        }
                    } else {
                        frag.binding3.menuList.requestFocus()
                    }
                }
            }
            5 -> {
                NavHostFragment.findNavController(outer as PlayerFragment).popBackStack()
            }
            6 -> { // FavoritesFragment list update
                @Suppress("UNCHECKED_CAST")
                val programs = arg as List<FavoriteWithData>?
                val frag = outer as FavoritesFragment
                frag.adapter.run {
                    // A null list throws NullPointerException here, before the items are cleared.
                    val list = programs!!
                    items.clear()
                    items.addAll(list)
                    // Every row is rebound, because no finer change notification is sent.
                    notifyDataSetChanged()
                }
            }
            7 -> { // SeriesPlayerFragment player state
                val state = arg as PlayerState
                val frag = outer as SeriesPlayerFragment
                // Only PLAYING shows the pause icon; every other state shows the play icon.
                frag.movieController.setPlayPauseIcon(state == PlayerState.PLAYING)
                if (state == PlayerState.PLAYING) {
                    // The default tracks are applied each time a PLAYING state arrives, not only
                    // the first time.
                    frag.applyDefaultAudioTrack()
                    frag.applyDefaultSubtitleTrack()
                }
            }
            8 -> { // MoviesFragment sort order selected
                val sortOrder = arg as SortOrder2
                val frag = outer as MoviesFragment
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when
                // that lifecycle is destroyed.
                frag.lifecycleScope.launch { frag.applySortOrder(sortOrder) }
            }
            9 -> { // descriptor of a polymorphic serializer with "type" and "value" elements
                val builder = arg as ClassSerialDescriptorBuilder
                val serializer = outer as PolymorphicSerializer<*>
                builder.element("type", String.serializer().descriptor)
                builder.element(
                    "value", buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + '>',
                        SerialKind.CONTEXTUAL
                    )
                )
                // The descriptor is given an empty annotation list.
                builder.annotations = emptyList()
            }
            10 -> { // MovieController close button
                val frag = outer as MovieController
                // onCancel is invoked unconditionally, so it must be set before the button is
                // used.
                frag.onCancel.invoke()
            }
            11 -> {
                val frag = outer as LivePlayerFragment
                frag.refreshPlayer()
            }
            else -> { // RecordingFragment recording selected
                val item = arg as Recording
                val fragment = outer as RecordingFragment
                // The comparison is exact and case-sensitive: a status of Completed would show the
                // toast.
                val e = (item.status == "completed")
                if (!e) {
                    Toast.makeText(fragment.requireContext(), "Recording can't be played right now", Toast.LENGTH_SHORT).show()
                } else {
                    fragment.playRecording(item)
                }
            }
        }
        // Unit satisfies the (Any?) -> Any? signature for every branch.
        return Unit
    }
}
