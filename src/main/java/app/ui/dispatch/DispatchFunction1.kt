/*
 * Bundles many unrelated callbacks into one Function1 class: caseIndex picks a branch of invoke,
 * captured is the receiver that branch casts and acts on (a fragment, dialog or view), and arg is
 * cast to the type that branch expects. Each instance keeps the same caseIndex and captured for
 * its whole life, so it always runs the same branch. If caseIndex, captured and arg don't match,
 * the code fails with an exception at the first cast. Most branches return Unit. Case 1 returns a
 * Boolean that says whether the key was consumed. Any index above 8 goes to the playback-state
 * branch.
 */
package app.ui.dispatch

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.chat.ChatFragment
import app.dialog.SearchItemDialog
import app.main2.MainFragment
import app.main2.MainFragmentSMode
import app.menu.ParentalCategoriesDialog
import app.player2.PlayerFragment
import app.preview.TvMode
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.apps.AppsFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.views.OldKeyboardView
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.SearchResult
import com.welbera.dataprovider.models.SortOrder2
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState
import kotlinx.coroutines.launch

class DispatchFunction1(
    val caseIndex: Int,
    val captured: Any?
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Sorting runs as a coroutine in the fragment's lifecycleScope, so it is cancelled
                // if the fragment's lifecycle is destroyed before it finishes.
                val order = arg as SortOrder2
                (captured as SeriesFragment).lifecycleScope.launch {
                    sortSeries(captured, order)
                }
                Unit
            }
            1 -> {
                val keyEvent = arg as KeyEvent
                val dialog = captured as ParentalCategoriesDialog
                var handled = false
                // Consumes the key unless the selected position is -1
                if (dialog.viewModel.currentPosition.value != -1) {
                    // Only ACTION_DOWN moves anything. The matching ACTION_UP, and any other key,
                    // still sets handled to true while a position is selected.
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        // A null position value is treated as 0.
                        val position = dialog.viewModel.currentPosition.value ?: 0
                        when (keyEvent.keyCode) {
                            // BACK does not move anything. It only saves the current order.
                            KeyEvent.KEYCODE_BACK -> dialog.saveCategoryOrder()
                            // Moving up from position 3 calls moveCategory(3, 2), then tells the
                            // adapter, then sets the selection to 2 so it follows the moved item.
                            // At position 0 the key is consumed and nothing moves.
                            KeyEvent.KEYCODE_DPAD_UP -> if (position > 0) {
                                val target = position - 1
                                dialog.moveCategory(position, target)
                                dialog.adapter.onItemMoved(position, target)
                                dialog.viewModel.currentPosition.value = target
                            }
                            // With 5 items the last index is 4. Position 4 fails 4 < 4, so a DOWN
                            // there is consumed and ignored.
                            KeyEvent.KEYCODE_DPAD_DOWN -> if (position < dialog.adapter.itemCount - 1) {
                                val target = position + 1
                                dialog.moveCategory(position, target)
                                dialog.adapter.onItemMoved(position, target)
                                dialog.viewModel.currentPosition.value = target
                            }
                        }
                    }
                    handled = true
                }
                handled
            }
            2 -> {
                val searchResult = arg as SearchResult
                val dialog = captured as SearchItemDialog
                // Result types other than live, series and movie are silently ignored. Each
                // selection runs as its own coroutine in the dialog's lifecycleScope.
                when (searchResult.type) {
                    "live" -> dialog.lifecycleScope.launch {
                        dialog.selectChannel(searchResult)
                    }
                    "series" -> dialog.lifecycleScope.launch {
                        dialog.selectSeries(searchResult)
                    }
                    "movie" -> dialog.lifecycleScope.launch {
                        dialog.selectMovie(searchResult)
                    }
                }
                Unit
            }
            3 -> {
                // A null argument counts as false and selects the poster layout.
                val wide = arg as Boolean? == true
                val fragment = captured as MainFragment
                if (wide) {
                    fragment.applyWideLayout()
                } else {
                    fragment.applyPosterLayout()
                }
                Unit
            }
            4 -> {
                // Show visual feedback in the UI
                Toast.makeText(
                    (captured as MainFragmentSMode).requireContext(),
                    "You have received a new message",
                    Toast.LENGTH_SHORT
                ).show()
                Unit
            }
            5 -> {
                (captured as AppsFragment).launchApp(arg as AppItem)
                Unit
            }
            6 -> {
                (captured as PlayerFragment).handleSeekBackward(arg as KeyEvent)
                Unit
            }
            7 -> {
                val chatFragment = captured as ChatFragment
                chatFragment.chatViewModel.loadMessages()
                Unit
            }
            8 -> {
                // The four special buttons map to fixed key codes. Any other TextView sends the
                // character code of its first text character, so a button showing "a" sends 97. A
                // view that is not a TextView sends -1. If onKeyListener is null, the press is
                // dropped.
                val keyCode = when ((arg as View).id) {
                    R.id.button_enter -> KeyEvent.KEYCODE_ENTER
                    R.id.button_backspace -> KeyEvent.KEYCODE_DEL
                    R.id.button_space -> KeyEvent.KEYCODE_SPACE
                    R.id.button_search -> KeyEvent.KEYCODE_CLEAR
                    else -> (arg as? TextView)?.text?.first()?.code ?: -1
                }
                (captured as OldKeyboardView).onKeyListener?.invoke(keyCode)
                Unit
            }
            else -> {
                // On PLAYING, an empty program list switches to RADIO mode and shows and resumes
                // the animation. A non-empty list switches to TV mode and hides the animation. Any
                // other state only pauses the animation and leaves the mode and visibility as they
                // were.
                val state = arg as PlaybackState
                val fragment = captured as LivePlayerFragment
                when (state) {
                    PlaybackState.PLAYING -> {
                        if (fragment.mediaPlayer.programs.isEmpty()) {
                            fragment.livePlayerViewModel.tvModeState.value = TvMode.RADIO
                            fragment.binding.animationView.visibility = View.VISIBLE
                            fragment.binding.animationView.resumeAnimation()
                        } else {
                            fragment.livePlayerViewModel.tvModeState.value = TvMode.TV
                            fragment.binding.animationView.visibility = View.GONE
                        }
                    }
                    else -> fragment.binding.animationView.pauseAnimation()
                }
                Unit
            }
        }
    }
}
