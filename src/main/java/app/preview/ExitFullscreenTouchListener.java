/*
 * On tablets, a finger lift on the attached view while the player is in fullscreen mode toggles
 * playback, then calls ensureFullscreen and consumes the event.
 */
package app.preview;

import android.view.MotionEvent;
import android.view.View;

import com.welbera.androidiptv.main.preview.LivePlayerFragment;

import kotlin.reflect.KProperty;
import app.main2.PlayerMode;
import app.coroutines.PlayerUtilsKt;

public final class ExitFullscreenTouchListener implements View.OnTouchListener {
    public final LivePlayerFragment fragment;

    public ExitFullscreenTouchListener(LivePlayerFragment livePlayerFragment) {
        this.fragment = livePlayerFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        KProperty[] property = LivePlayerFragment.delegatedProperties;
        LivePlayerFragment livePlayerFragment = this.fragment;
        if (PlayerUtilsKt.isTablet(livePlayerFragment)) {
            // Action 1 is MotionEvent.ACTION_UP; every other action on a tablet is left
            // unconsumed.
            if (motionEvent.getAction() != 1) {
                return false;
            }
            if (livePlayerFragment.getLivePlayerViewModel().playbackModeState.getValue() == PlayerMode.FULLSCREEN) {
                livePlayerFragment.togglePlayback();
                livePlayerFragment.ensureFullscreen();
                return true;
            }
        }
        // Phones, and tablets whose player is not in fullscreen mode, leave the event to the view.
        return false;
    }
}
