/*
 * Routes callbacks from several framework interfaces to one owner object, picked by kind and cast
 * at each call. apply treats the owner as a category-list transform. a selects a guide category,
 * and b replays the owner player's state to one listener. onActivityResult handles either a
 * main-activity result (kind 0) or a player result that carries a resume position, and e decides
 * intercepted keys. Each of these casts the owner to the type its path expects, so a kind paired
 * with the wrong owner throws ClassCastException.
 */
package app.main

import android.app.Activity
import android.net.Uri
import android.view.KeyEvent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import app.coroutines.isTablet
import app.coroutines.isSidebarEnabled
import app.main2.MainFragmentSMode
import app.player2.PlayerFragment
import app.state2.logTagged
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.dataprovider.models.Category

// kind selects which owner the result and key callbacks are routed to
class CallbackDispatcher(val kind: Int, val owner: Any) : Function<Any?, Any>,
    androidx.leanback.widget.BaseGridView.OnKeyInterceptListener, androidx.leanback.widget.OnChildSelectedListener,
    ActivityResultCallback<ActivityResult>, androidx.media3.common.util.ListenerSet.Event<Any> {
    override fun apply(p0: Any?): Any {
        return (owner as (List<Category>) -> List<Category>)(p0 as List<Category>)
    }

    /**
     * elementAtOrNull makes an out-of-range position do nothing. On phones with the sidebar
     * enabled and auto-open set, the sidebar opens before the category is selected.
     */
    fun a(p0: Int) {
        val fragment = owner as GuideFragment
        (fragment.viewModel.categories.value as List<Category>).elementAtOrNull(p0)?.let { category ->
            if (!fragment.isTablet() && fragment.mainViewModel.settings.isSidebarEnabled() && fragment.sidebarAutoOpen) {
                (fragment.parentFragment?.parentFragment as? MainFragmentMobileSMode)?.toggleSidebar(true)
            }
            fragment.selectCategory(category.categoryId)
        }
    }

    /**
     * Gives the listener the owner player's current playWhenReady and playbackState through the
     * two-argument state callback.
     */
    fun b(p0: Any?) {
        val state = owner as androidx.media3.common.Player
        (p0 as androidx.media3.common.Player.Listener).onPlayerStateChanged(state.playWhenReady, state.playbackState)
    }

    /** The list's selection moved: [a] with the position. */
    override fun onChildSelected(parent: android.view.ViewGroup, view: android.view.View?, position: Int, id: Long) = a(position)

    /** The player's listeners are told of its state: [b] with each listener. */
    override fun invoke(listener: Any) = b(listener)

    /** A key reached the list: [e] decides whether it is consumed. */
    override fun onInterceptKeyEvent(event: KeyEvent): Boolean = e(event)

    override fun onActivityResult(p0: ActivityResult) {
        val result = p0
        when (kind) {
            0 -> {
                // Only RESULT_OK leads to connectOrDisconnect; any other result code is ignored.
                if (result.resultCode == Activity.RESULT_OK)
                    (owner as MainActivity).connectOrDisconnect()
            }
            else -> {
                val fragment = owner as PlayerFragment
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.apply {
                        // If the returned intent has no data URI, one is parsed from the
                        // "extra_uri" string extra.
                        if (data == null)
                            getStringExtra("extra_uri")?.let { data = Uri.parse(it) }
                        // The Int "position" extra is read first; when it is absent (-1), the Long
                        // "extra_position" is used instead. An Int 5000 gives 5000, a lone Long
                        // 7000 gives 7000, and with neither, -1 is passed on.
                        var position = getIntExtra("position", -1).toLong()
                        if (position == -1L)
                            position = getLongExtra("extra_position", -1L)
                        logTagged("Position Received : $position")
                        // The controller stores the position before the seek, so a later cancelled
                        // result can seek back to it.
                        fragment.playbackController.updatePosition(position)
                        fragment.seekToPosition(position)
                    }
                } else {
                    // A cancelled or failed result seeks back to the controller's last stored
                    // position.
                    fragment.seekToPosition(fragment.playbackController.position)
                }
            }
        }
    }

    /**
     * With kind 1 the owner, as a function, decides whether the key is consumed. Otherwise D-pad
     * right hides the owner fragment's sidebar and is consumed, and every other key passes
     * through.
     */
    fun e(p0: KeyEvent): Boolean {
        return when (kind) {
            1 -> {
                (owner as (KeyEvent) -> Boolean)(p0)
            }
            else -> {
                if (p0.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // The bare cast smart-casts owner for the next line and throws if owner is not
                    // a MainFragmentSMode.
                    owner as MainFragmentSMode
                    owner.mainViewModel.sidebarVisible.value = false
                    true
                } else {
                    false
                }
            }
        }
    }

}
